// Stand-in for the Pinterest SDK's PinIt settings (Pinterest sharing, an outside service): it only
// keeps the partner id and debug flag it is given.
package com.pinterest.pinit;

public class PinIt {
    private static String partnerId;
    private static boolean debugMode;

    public static void setPartnerId(String id) {
        partnerId = id;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
