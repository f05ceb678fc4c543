/*
 * Keeps one static reference to the latest registered activity. Registering a new one finishes the
 * previous activity, and clearIfCurrent drops the reference only when given that same instance.
 */
package com.branonex.libries.topic.compose;

import android.annotation.SuppressLint;
import android.app.Activity;

public class CurrentActivityHolder {
    @SuppressLint("StaticFieldLeak")
    private static Activity current;

    public static void setActivity(Activity activity) {
        if (current != null) {
            // 先finish上一个
            current.finish();
        }


        current = activity;
    }

    public static void clearIfCurrent(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }
}
