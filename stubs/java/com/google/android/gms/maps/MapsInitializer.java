/* Stand-in for Google Play services maps (not available here): keeps what it is given, draws no map. */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
