/*
 * Parses integers with a fallback and formats timestamps in seconds as relative Chinese text.
 */
package com.dratetia.libraries.clinfo.utils;

import com.dratetia.support.clutils.util.DateUtils;

/**
 * 数据处理工具类
 */

public class ValueUtils {

    /**
     * 格式化Int，如果格式化失败，将返回0
     */
    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * 格式化Int，如果格式化失败，将返回默认值
     *
     * @param value        数值
     * @param defaultValue 默认值
     * @return 结果
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        // Null, empty, decimal or out-of-range strings all make parseInt throw
        // NumberFormatException and yield the default; "12" gives 12, "12.5" gives defaultValue.
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // 忽略错误
        }
        return result;
    }

    /**
     * 格式化以秒为单位的时间戳，按照最近的方式展示，如：1分钟前
     */
    public static String formatRelativeTime(Long timestamp) {
        if (timestamp == null) {
            return "";
        }

        String timeStr = "";
        // Converted to seconds to match the timestamp argument.
        long now = System.currentTimeMillis() / 1000;
        long diff = (now - timestamp);
        // Timestamps in the future and timestamps equal to now both show "1秒前".
        if (diff < 0) {
            timeStr = "1秒前";
        } else if (diff == 0) {
            timeStr = "1秒前";
        } else if (diff < 60) {
            timeStr = diff + "秒前";
        } else if (diff < 3600) {
            // Integer division rounds down: diff 125 gives "2分钟前" and diff 7199 gives "1小时前"; from
            // 86400 on, an absolute date is shown.
            timeStr = (diff / 60) + "分钟前";
        } else if (diff < 3600 * 24) {
            timeStr = ((diff / 60) / 60) + "小时前";
        } else {
            timeStr = DateUtils.formatTimestampOrNow(timestamp, "yyyy-MM-dd HH:mm");
        }
        return timeStr;
    }
}
