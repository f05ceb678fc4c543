package com.dratetia.support.clutils.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / sp / px conversions on the display metrics of the system resources, so no Context is
 * needed. Pixel results are rounded to the nearest whole pixel.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** dp to whole pixels. */
    public static int dp2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    /** dp to whole pixels. */
    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    /** dp to pixels, unrounded (radii, stroke widths). */
    public static float dp2pxFloat(float dp) {
        return dp * metrics().density;
    }

    /** pixels to whole dp. */
    public static int px2dp(float px) {
        return Math.round(px / metrics().density);
    }

    /** pixels to whole dp. */
    public static int px2dp(int px) {
        return px2dp((float) px);
    }

    /** sp to whole pixels, following the user's font scale. */
    public static int sp2px(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }
}
