package cn.branonex.baojia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts of the price screens. */
public class ToastUtils {
    /** Shows text briefly; a null context or empty text shows nothing. */
    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, Toast.LENGTH_SHORT).show();
    }
}
