// Stand-in for the Tealium analytics helper (an outside analytics service): it keeps the tracked
// views and events in memory instead of sending them.
package com.ralrevex.westfield.helpers;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TealiumHelper {
    public static final List<Map<String, String>> tracked = new ArrayList<Map<String, String>>();

    public static void initialize(Application application) {
    }

    public static void onResume(Activity activity, Map<String, String> data) {
    }

    public static void onPause(Activity activity) {
    }

    public static void trackView(Map<String, String> data) {
        tracked.add(data);
    }

    public static void trackEvent(Map<String, String> data) {
        tracked.add(data);
    }
}
