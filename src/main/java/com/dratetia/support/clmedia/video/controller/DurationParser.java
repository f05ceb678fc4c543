/*
 * Finds the first run of four underscore-separated numbers ending in a dot in a video URL and
 * returns the first number times 1000 as milliseconds.
 */
package com.dratetia.support.clmedia.video.controller;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从视频链接中解析出视频时长
 */
public class DurationParser {
    private static final Pattern DURATION_PATTERN = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");

    /**
     * 从给定的字符串中匹配出符合要求的时长
     *
     * @return 匹配后的时长数字部分
     */
    public static String[] matchDurationParts(String url) {
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = DURATION_PATTERN.matcher(url);
            if (matcher.find()) {
                String group = matcher.group();
                return group.split("_");
            }
        }

        return null;
    }

    public static int parseDurationMillis(String url) {
        int mills = 0;
        if (!TextUtils.isEmpty(url)) {
            String[] parts = matchDurationParts(url);
            if (parts != null && parts.length > 0) {
                try {
                    // Example: "clip_90_4_3_2.mp4" matches "90_4_3_2.", splits to
                    // {"90","4","3","2."} and gives 90000; a first part too large for an int
                    // throws, is swallowed, and leaves 0.
                    mills = Integer.valueOf(parts[0]) * 1000;
                } catch (Throwable e) {
                    // ignore
                }
            }
        }

        return mills;
    }
}
