/*
 * Reports whether a non-empty URL ends with .gif, ignoring case; null or empty gives false.
 */
package com.dratetia.libraries.clcommunity.util;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GifChecker {

    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }

}
