package com.dratetia.module.feedback.util;

import android.content.Context;

/**
 * Screen measures for the feedback lists.
 */
public class FeedbackViewUtils {

    /** A size in pixels as scaled pixels (sp), rounded. */
    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
