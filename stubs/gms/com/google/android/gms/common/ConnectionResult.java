/* Stand-in for Google Play services (stubs/, named in the README): only what MenuActivity and MapsActivity call. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
