/*
 * Shows a short toast centred on screen and shifted 50 px down, but only when called on the main
 * thread with a non-null context; any other call does nothing.
 */
package com.dratetia.libraries.login.auth;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context mContext, String content) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (mContext != null) {
                Toast toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 50);
                toast.show();
            }
        }
    }
}
