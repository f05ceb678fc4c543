/*
 * Tells whether a string ends with .gif in any letter case; null or empty gives false.
 */
package com.dratetia.support.clutils.util.image;

import android.text.TextUtils;

public class GifUtils {

    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }


}
