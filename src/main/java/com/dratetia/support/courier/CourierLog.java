/*
 * Sends error, info and warning messages to Android's log under the fixed tag "Courier".
 */
package com.dratetia.support.courier;

import android.util.Log;

final class CourierLog {

    public static void error(String message) {
        Log.e("Courier", message);
    }

    public static void info(String message) {
        Log.i("Courier", message);
    }

    public static void warn(String message) {
        Log.w("Courier", message);
    }

}
