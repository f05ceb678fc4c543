/*
 * Number parsing that returns 0 instead of throwing NumberFormatException, null input included,
 * plus nullToEmpty; parseLong returns a boxed Long, so callers get 0L, never null.
 */
package com.dratetia.libraries.clcommunity.util;

public class SafeParser {

    public static int parseInt(String intString) {
        try {
            return Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Long parseLong(String longString) {
        try {
            return Long.parseLong(longString);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String nullToEmpty(String orig) {
        return orig == null ? "" : orig;
    }

}
