/*
 * Parses integers leniently, turning malformed text into 0, and converts a millisecond string to
 * whole seconds rounded up.
 */
package com.branonex.libries.topic.compose;

/**
 * 数字类转化工具
 */

public class NumberParser {

    public static int millisToSeconds(String time) {
        // Example: 1500 gives 1.5, rounded up to 2. 1000 gives 1, and bad text gives 0.
        return (int) Math.ceil(parseIntSafe(time) * 1f / 1000);
    }

    public static int parseIntSafe(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 非null值的字符串处理，当为null时返回""
     */
    public static String nullToEmpty(String str){
        return str == null ? "" : str;
    }
}
