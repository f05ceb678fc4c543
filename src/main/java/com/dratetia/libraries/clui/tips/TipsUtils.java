package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short tips shown as a toast: {@link #show} for plain messages, {@link #showError} for failures,
 * {@link #showSuccessTip} for a finished action. An empty message shows nothing.
 */
public final class TipsUtils {

    private TipsUtils() {
    }

    public static void show(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void show(Context context, CharSequence msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Toast.makeText(appContext, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccessTip(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }
}
