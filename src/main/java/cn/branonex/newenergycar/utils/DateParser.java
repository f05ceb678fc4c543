package cn.branonex.newenergycar.utils;

import android.text.TextUtils;

/**
 * Lenient parsing of the numbers the servers send as strings (amounts, counts, sizes, timestamps):
 * an empty or malformed value gives the fallback instead of throwing.
 */
public final class DateParser {

    private DateParser() {
    }

    public static float parseFloat(String value, float fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseInt(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** An int, 0 when the value is empty or not a number. */
    public static int parse(String value) {
        return parseInt(value, 0);
    }

    /** A long, 0 when the value is empty or not a number. */
    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
