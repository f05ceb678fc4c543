// Stand-in for JPush (JiGuang push SDK, cn.jpush.android.api.JPushInterface), which no registry
// here serves: nothing registers with a push server, so there is never a registration id and no
// push arrives. Push broadcasts can still be delivered by hand to JiGuangPushReceiver.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts nothing: there is no push service. */
    public static void init(Context context) {
    }

    /** Always "": this device never registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
