/* Stand-in for Google Play services (stubs/, named in the README): only what MenuActivity and MapsActivity call. */
package com.google.android.gms.common.api;

/** The result is known when it is made, so the callback is called at once. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
