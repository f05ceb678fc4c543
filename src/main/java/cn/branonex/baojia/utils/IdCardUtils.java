package cn.branonex.baojia.utils;

import android.text.TextUtils;

/** Resident identity card numbers. */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for a 15-digit number, or an 18-character number of 17 digits and a check character
     * (digit or X, either case) that matches the weighted sum of the first 17.
     */
    public static boolean isValid(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String id = number.trim().toUpperCase();
        if (id.length() == 15) {
            return id.matches("\\d{15}");
        }
        if (id.length() != 18 || !id.substring(0, 17).matches("\\d{17}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }
}
