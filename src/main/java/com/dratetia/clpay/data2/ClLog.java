/*
 * Writes log lines under the tag CLPAY-LOG, each prefixed with the calling line, class and method.
 * Error lines are always written; debug lines only when debugEnabled is true.
 */
package com.dratetia.clpay.data2;

import android.util.Log;

public class ClLog {
    public static boolean debugEnabled;

    public static void debug(Object msg) {
        log(Log.DEBUG, (Throwable)null, msg);
    }

    public static void error(Object msg) {
        log(Log.ERROR, (Throwable)null, msg);
    }

    private static void log(int level, Throwable t, Object msg) {
        // The switch cases 2 to 6 are the Android Log priority values VERBOSE to ERROR; debug and
        // error reach only cases 3 and 6.
        if (level == Log.ERROR || debugEnabled) {
            // Index 4 skips the stack-walk frames, log, and the debug or error wrapper to reach
            // their caller; adding another wrapper layer would shift it and report the wrong
            // frame.
            StackTraceElement trace = Thread.currentThread().getStackTrace()[4];
            String clazz = trace.getClassName();
            // Keeps the simple class name: "com.dratetia.clpay.channel.WechatPayHandler" becomes
            // "WechatPayHandler", and a name with no dot stays whole because lastIndexOf returns
            // -1.
            clazz = clazz.substring(clazz.lastIndexOf(".") + 1);
            int line = trace.getLineNumber();
            String method = trace.getMethodName();
            StringBuilder builder = new StringBuilder();
            // Example prefix: "(42)WechatPayHandler.startPay(): ", followed by the message, or by
            // nothing when msg is null.
            builder.append("(").append(line).append(")").append(clazz).append(".").append(method).append("(): ");
            if (msg != null) {
                builder.append(msg.toString());
            }

            switch(level) {
                case 2:
                    if (t != null) {
                        Log.v("CLPAY-LOG", builder.toString(), t);
                    } else {
                        Log.v("CLPAY-LOG", builder.toString());
                    }
                    break;
                case 3:
                    if (t != null) {
                        Log.d("CLPAY-LOG", builder.toString(), t);
                    } else {
                        Log.d("CLPAY-LOG", builder.toString());
                    }
                    break;
                case 4:
                    if (t != null) {
                        Log.i("CLPAY-LOG", builder.toString(), t);
                    } else {
                        Log.i("CLPAY-LOG", builder.toString());
                    }
                    break;
                case 5:
                    if (t != null) {
                        Log.w("CLPAY-LOG", builder.toString(), t);
                    } else {
                        Log.w("CLPAY-LOG", builder.toString());
                    }
                    break;
                case 6:
                    if (t != null) {
                        Log.e("CLPAY-LOG", builder.toString(), t);
                    } else {
                        Log.e("CLPAY-LOG", builder.toString());
                    }
            }
        }

    }
}
