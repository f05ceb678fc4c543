package com.dratetia.support.clutils.util;

/**
 * Lenient number parsing for the servers' numeric text fields (counts, times, flags): null, empty
 * or unparsable text counts as 0.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
