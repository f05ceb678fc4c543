/*
 * Formats and parses dates, durations and relative times. The units differ from method to method:
 * formatTimestamp, formatTimeAgo and formatTimestampOrNow take epoch seconds, parseTime returns
 * epoch milliseconds, and formatDuration takes a length in seconds. Most methods create a new
 * SimpleDateFormat on each call. formatTimestampOrNow reuses one shared formatter under the class
 * lock.
 */
package com.dratetia.support.clutils.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * SimpleDateFormat holds mutable state. This instance is used only inside the synchronized
     * block of formatTimestampOrNow, and that block resets the pattern on every call.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String formatDefault(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateChinese(Date date, String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.CHINESE).format(date);
    }

    /**
     * Uses the default locale. An invalid pattern, or a null date, throws inside the try block,
     * and the method then returns "".
     */
    public static String formatDate(Date date, String dateFormat) {
        String result = "";
        try {
            DateFormat format = new SimpleDateFormat(dateFormat);
            result = format.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取当前秒数
     *
     * @return 当前秒
     */
    public static long getCurrentSeconds() {
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }

    /**
     * Returns epoch milliseconds, or 0 when the text does not match the format.
     */
    public static long parseTime(String json, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = sdf.parse(json);
            return date.getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * ms is in seconds and is multiplied by 1000. For example, 0 formats as the epoch in the local
     * time zone, using Chinese locale symbols.
     */
    public static String formatTimestamp(long ms, String dateFormat) {
        String d = "";
        try {
            d = formatDateChinese(new Date(ms * 1000), dateFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * @param second 完整时长，以秒为单位
     */
    public static String formatDuration(long second) {
        SimpleDateFormat formatter;
        if (second < 3600) {
            formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        } else {
            formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        }
        // GMT+0 keeps the local offset from being added to the duration. The date field counts
        // from the epoch.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = new Date(second * 1000);
        formatter.format(date);
        // Examples: 125 gives "02:05", and 3725 gives "01:02:05". HH wraps at 24 hours, so 90000
        // (25 h) gives "01:00:00".
        return formatter.format(date);
    }

    /**
     * timestamp is in epoch seconds. Future times and the current second both give "1秒前". Integer
     * division rounds down: 5400 s gives "1小时前". From 30 days on, the output switches to a
     * "yy-MM-dd" date.
     */
    public static String formatTimeAgo(Long timestamp) {
        if (timestamp == null) {
            return "";
        }
        long now = System.currentTimeMillis() / 1000;
        long ms = now - timestamp;
        if (ms < 0) {
            return "1秒前";
        } else if (ms == 0) {
            return "1秒前";
        } else if (ms < 60) {
            return ms + "秒前";
        } else if (ms < 3600) {
            return (ms / 60) + "分钟前";
        } else if (ms < (3600 * 24)) {
            return (ms / 60 / 60) + "小时前";
        } else if (ms < (3600 * 24 * 30)) {
            return (ms / 24 / 60 / 60) + "天前";
        } else {
            return formatTimestampOrNow(timestamp, "yy-MM-dd");
        }
    }

    /**
     * 如果timestamp为null则返回当前时间
     */
    public static String formatTimestampOrNow(Long timestamp, String pattern) {
        // A null timestamp means now, already in milliseconds. Any other value is in seconds and
        // is scaled by 1000.
        Long time;
        if (timestamp == null) {
            time = System.currentTimeMillis();
        } else {
            time = timestamp * 1000;
        }

        synchronized (DateUtils.class) {
            // A null pattern falls back to the same pattern used at construction.
            if (pattern == null) {
                formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
            } else {
                formatter.applyPattern(pattern);
            }
            return formatter.format(new Date(time));
        }
    }
}
