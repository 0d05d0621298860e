/* Stand-in for Google Play services maps (not available here): keeps what it is given, draws no map. */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    /** 0 = ConnectionResult.SUCCESS: the stand-in map is always there. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
