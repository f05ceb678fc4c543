/*
 * Writes debug and warning messages to logcat under the single tag "SkinManager".
 */
package com.dratetia.support.skinmanager.util;

import android.util.Log;

public class SkinLog {
    public static void debug(String msg) {
        Log.d("SkinManager", msg);
    }

    public static void warn(String msg) {
        Log.w("SkinManager", msg);
    }
}
