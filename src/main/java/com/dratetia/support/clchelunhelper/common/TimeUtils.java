/*
 * Converts a millisecond count held in a string to whole seconds, rounding up; unparsable input
 * counts as zero.
 */
package com.dratetia.support.clchelunhelper.common;

public class TimeUtils {
    public static int toSeconds(String value){
        // For example, "1500" gives 1.5 and then 2, while null or "abc" gives 0.
        return (int) Math.ceil((parseIntSafe(value) * 1.0f) / 1000);
    }

    public static int parseIntSafe(String value){
        try{
            return Integer.parseInt(value);
        }catch (NumberFormatException e){
            return 0;
        }

    }

    public static String nullToEmpty(String value){
        return value == null ? "" : value;
    }
}
