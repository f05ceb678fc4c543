/*
 * Small string helpers: strip URL-special characters and whitespace, parse ints with a fallback,
 * and turn null into an empty string.
 */
package com.dratetia.support.clad.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Matches #, %, &, +, =, ? and any whitespace character; each match is deleted, so "a b?c=1"
     * becomes "abc1".
     */
    private static final Pattern illegalCharsPattern = Pattern.compile("[#%&+=?\\s]");

    public static String removeIllegalChars(String url) {
        if (TextUtils.isEmpty(url)) return url;

        return illegalCharsPattern.matcher(url).replaceAll("").trim();
    }


    public static int parseIntOrZero(String intStr) {
        try {
            // A null or non-numeric string also gives the fallback, because Integer.parseInt
            // throws NumberFormatException for null.
            return Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseIntOrDefault(String intStr, int defaultValue) {
        try {
            return Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
