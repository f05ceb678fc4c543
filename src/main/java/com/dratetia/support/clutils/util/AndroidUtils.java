package com.dratetia.support.clutils.util;

import android.content.Context;

/**
 * Device identifiers the ad statistic reads. (Written by the ads part, whose files are the only
 * ones importing it; the support layer owns the package.)
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    /**
     * The device's OAID (advertising id). No OAID provider (the MSA SDK) is in this app, so there
     * is none: "".
     */
    public static String getOAID(Context context) {
        return "";
    }
}
