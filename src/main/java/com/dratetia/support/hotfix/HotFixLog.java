/*
 * Debug logging under the "HotFix" tag; formatting and output happen only while the static enabled
 * flag is true.
 */
package com.dratetia.support.hotfix;

import android.util.Log;

public class HotFixLog {

    private static boolean enabled;

    public static void log(String format, Object... args) {
        if (isEnabled()) {
            Log.d("HotFix", String.format(format, args));
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
