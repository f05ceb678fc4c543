/*
 * Formats and classifies timestamps. formatTime and timeAgo take seconds since the epoch, while
 * isYesterday and isThisYear take milliseconds, so timeAgo multiplies by 1000 before calling them.
 * formatTime reapplies a pattern to one shared SimpleDateFormat on every call. timeAgo picks
 * relative text for gaps under a day and otherwise one of three date patterns. formatDateString
 * parses a string with DateParser.parseLong and prints it as yyyy-MM-dd.
 */
package cn.branonex.newenergycar.utils;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class DateUtils {

    /**
     * Mutable and shared. In this class it is used only inside the synchronized formatTime, so
     * applying a pattern and formatting with it cannot interleave across threads.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 格式化时间
     *
     * @param time 格式化时间秒时间戳
     * @param type 格式化模式
     * @return 格式化后的时间
     */
    public static synchronized String formatTime(Long time, String type) {
        Long ltime;
        // A null time means "now"; currentTimeMillis is already in milliseconds, while a given
        // value is in seconds, e.g. 1700000000 becomes 1700000000000 ms.
        if (time == null) {
            ltime = System.currentTimeMillis();
        } else {
            ltime = time * 1000;
        }
        if (type == null) {
            formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        } else {
            formatter.applyPattern(type);
        }
        return formatter.format(new Date(ltime));
    }

    /**
     * 判断是否昨天
     *
     * @param time
     * @return boolean
     */
    public static boolean isYesterday(long time) {
        Time thenTime = new Time();
        thenTime.set(time);

        int thenYear = thenTime.year;
        int thenMonth = thenTime.month;
        int thenMonthDay = thenTime.monthDay;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Subtracting one day through Calendar rolls across month and year boundaries, e.g. 1
        // March yields the last day of February. Time.month and Calendar.MONTH are both
        // zero-based, so they compare directly.
        cal.add(Calendar.DAY_OF_MONTH, -1);

        return (thenYear == cal.get(Calendar.YEAR) && thenMonth == cal.get(Calendar.MONTH) && thenMonthDay == cal
                .get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 格式化时间：x秒前/x分钟前/x小时前/昨天 HH:mm/MM-dd HH:mm/yyyy-MM-dd
     *
     * @param time
     * @return String
     */
    public static String timeAgo(Long time) {
        if (time == null) return "";
        // 当前时间
        long curTime = System.currentTimeMillis() / 1000;
        // 时间间隔
        long timeTemp = curTime - time;
        // 分钟
        long minute = 60;
        // 小时
        long hour = 60 * 60;
        // 天
        long day = hour * 24;

        // A timestamp in the future (negative gap) gets the same one-second text as a zero gap.
        if (timeTemp < 0) return "1\u79d2\u524d";
        if (timeTemp == 0) return "1\u79d2\u524d";// 1s前显示秒
        if (timeTemp < minute) {// 1分钟前显示秒
            return timeTemp + "\u79d2\u524d";
        } else if (timeTemp < hour) {// 1小时前显示分钟
            return (timeTemp / minute) + "\u5206\u949f\u524d";
        } else if (timeTemp < day) {// 1天前显示小时前
            // Hours are taken as seconds divided by 60 twice, e.g. 7200 gives 7200 / 60 / 60 = 2.
            return (timeTemp / minute / 60) + "\u5c0f\u65f6\u524d";
        } else {
            // Gaps of one day or more switch to absolute dates, checked in milliseconds: yesterday
            // with time, then this year without the year, otherwise the full date.
            if (isYesterday(time * 1000)) {
                return "\u6628\u5929 " + formatTime(time, "HH:mm");
            } else if (isThisYear(time * 1000)) {
                return formatTime(time, "MM-dd HH:mm");
            } else {
                return formatTime(time, "yyyy-MM-dd");
            }
        }
    }

    /**
     * 是否今年
     *
     * @param timestamp
     * @return
     */
    public static boolean isThisYear(long timestamp) {
        Time thenTime = new Time();
        thenTime.set(timestamp);

        int thenYear = thenTime.year;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        return thenYear == cal.get(Calendar.YEAR);
    }

    /**
     * 字符串格式化与转时间戳
     * @param value
     * @return
     */
    public static String formatDateString(String value){
        if(TextUtils.isEmpty(value)){
            return "";
        }
        // A result of 0 is treated as unparseable. Any other value is passed on as seconds, since
        // formatTime multiplies it by 1000.
        long time = DateParser.parseLong(value);
        if(time == 0){
            return "";
        }
        return formatTime(time, "yyyy-MM-dd");
    }
}
