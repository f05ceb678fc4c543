/*
 * Formats a time given in seconds with a SimpleDateFormat pattern, multiplying by 1000 for Date
 * and using the default time zone and locale.
 */
package cn.branonex.baojia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换
 */
public class TimeFormatUtils {

    /**
     * 秒数按指定格式转换
     */
    public static String formatTimestamp(long seconds, String pattern) {
        SimpleDateFormat sdf= new SimpleDateFormat(pattern);
        return sdf.format(new Date(seconds * 1000));
    }
}
