// Stand-in for the Tealium analytics helper (an outside analytics service): it sends nothing.
package com.ralrevex.westfield.helpers;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public class TealiumHelper {

    public static void initialize(Application application) {
    }

    public static void onResume(Activity activity, Map<String, String> data) {
    }

    public static void onPause(Activity activity) {
    }

    public static void trackView(Map<String, String> data) {
    }

    public static void trackEvent(Map<String, String> data) {
    }
}
