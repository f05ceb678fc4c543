package cn.branonex.baojia.utils;

import java.text.DecimalFormat;

/** Text helpers of the loan and calculator screens. */
public class BaojiaTextUtils {

    /** null as "", anything else unchanged. */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The number in text (spaces trimmed), or 0 when there is none. */
    public static double toDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** At most two decimals, trailing zeros dropped: 5.547 gives "5.55", 6.0 gives "6". */
    public static String formatDouble(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
