/* Stand-in for Google Play services (stubs/, named in the README): only what MenuActivity and MapsActivity call. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

/** The stand-in is always there, so every check answers SUCCESS. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public String getErrorString(int errorCode) {
        return errorCode == ConnectionResult.SUCCESS ? "SUCCESS" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return new Task<Void>(true);
    }
}
