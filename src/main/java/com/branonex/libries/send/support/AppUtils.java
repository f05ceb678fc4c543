package com.branonex.libries.send.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The host app as the send module's permission dialogs name it.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** the app's label ("" when it cannot be read) */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
