/*
 * Display-string helpers: formatCount abbreviates count strings in units of 10000 with the 万
 * suffix, and truncateByWidth cuts text to a width budget where ASCII letters, digits and
 * underscore count half as wide as other characters.
 */
package com.dratetia.libraries.clcommunity.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class TextFormatter {

    private static final Pattern WORD_CHAR_PATTERN = Pattern.compile("[A-Za-z0-9_]{1}");

    public static String formatCount(String count) {
        String countString;
        String result;
        if (TextUtils.isEmpty(count)) {
            countString = "0";
        } else {
            countString = count;
        }
        double countNumber;
        try {
            countNumber = Double.parseDouble(countString);
        } catch (Exception e) {
            return "0";
        }
        // String length, not value, picks the branch: 12345 gives 1.2万, 123456 gives 12万 since
        // DecimalFormat rounds half-even, and 9999 is returned as typed; non-numeric text gives 0.
        if (countString.length() < 5) {
            result = countString;
        } else if (countString.length() == 5) {
            String format = new DecimalFormat("0.0").format(countNumber / 10000);
            result = String.format("%s万", format);
        } else {
            String format = new DecimalFormat("0").format(countNumber / 10000);
            result = String.format("%s万", format);
        }
        return result;
    }

    public static String truncateByWidth(String content, int widthLimit) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        float totalWidth = 0;
        for (int i = 0, size = content.length(); i < size; ++i) {
            char c = content.charAt(i);
            if (WORD_CHAR_PATTERN.matcher(String.valueOf(c)).find()) {
                totalWidth += 0.5;
            } else {
                totalWidth++;
            }
            // The limit is checked before appending, so the crossing character is dropped: limit 2
            // on ab中c gives ab中 (0.5, 1, 2, then 2.5).
            if (totalWidth > widthLimit) {
                break;
            }

            result.append(c);
        }
        return result.toString();
    }

}
