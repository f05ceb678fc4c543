package cn.branonex.baojia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text of the price screens. */
public class DateFormatUtils {
    /**
     * time in the given pattern. Times below 10^11 are taken as seconds (as the servers send
     * them), larger ones as milliseconds.
     */
    public static String format(long time, String pattern) {
        long millis = time < 100000000000L ? time * 1000L : time;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
