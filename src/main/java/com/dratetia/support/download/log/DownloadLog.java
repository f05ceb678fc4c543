/*
 * Writes download messages to the Android log under the tag "download" at error, info, warn or
 * debug level, unless the shared switch has turned output off.
 */
package com.dratetia.support.download.log;

import android.util.Log;

/**
 * 日志管理器
 */
public final class DownloadLog {

    /**
     * Starts enabled; volatile so a change made by setEnabled is seen by threads that log
     * afterwards.
     */
    private volatile static boolean enabled = true;

    /**
     * 设置日志输出开关
     */
    public static void setEnabled(boolean enabled) {
        DownloadLog.enabled = enabled;
    }


    public static void error(String msg) {
        println(Log.ERROR, null, msg);
    }

    public static void info(String msg) {
        println(Log.INFO, null, msg);
    }

    public static void warn(String msg) {
        println(Log.WARN, null, msg);
    }

    public static void debug(String msg) {
        println(Log.DEBUG, null, msg);
    }

    private static void println(int priority, Throwable t, String msg) {
        if (!enabled) {
            return;
        }
        // With a Throwable, the message, or the throwable's own message when msg is null, is
        // followed by a newline and the stack trace.
        if (t != null) {
            if (msg == null) {
                msg = t.getMessage();
            }
            msg = String.format("%1$s\n%2$s", msg, Log.getStackTraceString(t));
        }
        Log.println(priority, "download", msg);
    }
}
