/*
 * On Samsung devices running API levels 19 through 21, reflectively calls the static
 * getInstance(Context) of android.sec.clipboard.ClipboardUIManager with the given context. Any
 * failure, including the class or method being absent, is swallowed, and every other device is
 * left untouched.
 */
package cn.branonex.newenergycar.utils;

import android.content.Context;
import android.os.Build;

import com.dratetia.support.clutils.util.ManufacturerUtils;

import java.lang.reflect.Method;

public final class ClipboardFixer {

    public static void fixClipboard(Context context) {
        if (ManufacturerUtils.isManufacturer("samsung")
                && Build.VERSION.SDK_INT >= 19
                && Build.VERSION.SDK_INT <= 21) {
            try {
                Class<?> clazz = Class.forName("android.sec.clipboard.ClipboardUIManager");
                Method method = clazz.getDeclaredMethod("getInstance", Context.class);
                method.invoke(null, context);
            } catch (Exception e) {
                // ignore
            }
        }
    }

}
