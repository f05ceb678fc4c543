package com.dratetia.support.clutils.util;

import android.util.Log;

/**
 * The app's log. Debug and info lines are written only while debugging is on
 * ({@link #setDebug(boolean)}); warnings and errors always.
 */
public final class Logger {

    private static final String TAG = "newenergycar";

    private static volatile boolean debug = false;

    /** Extra trace of the video files (recording, converting). */
    public static boolean videoFileEnabled = false;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** A debug line. */
    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /** A debug line under the caller's tag. */
    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(Object msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
