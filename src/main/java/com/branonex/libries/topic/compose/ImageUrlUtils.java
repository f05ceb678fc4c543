/*
 * Derives sized image URLs by appending a size suffix chosen from a requested width and height,
 * after turning a trailing .gif into .jpg. It can also read a width and height back out of a URL.
 * buildSizedUrl walks ascending thresholds and returns at the first bucket that fits both sides.
 * buildUrl is a square shortcut into type 0.
 */
package com.branonex.libries.topic.compose;

import android.content.Context;
import android.text.TextUtils;

import com.branonex.libries.topic.point.Point2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtils {

    // 图片规格
    // 缩略图
    public static String[] thumbSuffixes = new String[]{"_320_960_x.jpg", "_640_640.jpg", "_320_320.jpg", "_200_200.jpg", "_100_100.jpg", "_50_50.jpg"};

    // 头像
    public static String[] avatarSuffixes = new String[]{"_50_50.jpg", "_70_70.jpg", "_100_100.jpg", "_140_140.jpg", "_200_200.jpg", "_320_320.jpg"};

    /**
     * Matches the first run of digits, underscore, digits, dot. parseImageSize splits that match
     * on the underscore.
     */
    private static final Pattern sizePattern = Pattern.compile("(\\d+_\\d+\\.)");

    private static final Pattern suffixPattern = Pattern.compile("(_\\d+\\.)");

    private static final Pattern fullSizePattern = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");


    /**
     * Type 0 picks square suffixes. Any other type picks _wh suffixes with separate width and
     * height limits. A size beyond the last bucket gets no suffix, only the gif-to-jpg change.
     */
    public static String buildSizedUrl(Point2 size, String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = toJpgUrl(url);
        // Example: 120x90 fails the 50, 70, 80 and 100 checks and matches 140, giving
        // _140_140.jpg. A 220x220 request fits the 250 limit but receives _200_200.jpg.
        if (type == 0) {
            if (size.x <= 50 && size.y <= 50) {
                return url + "_50_50.jpg";
            }
            if (size.x <= 70 && size.y <= 70) {
                return url + "_70_70.jpg";
            }
            if (size.x <= 80 && size.y <= 80) {
                return url + "_80_80.jpg";
            }
            if (size.x <= 100 && size.y <= 100) {
                return url + "_100_100.jpg";
            }
            if (size.x <= 140 && size.y <= 140) {
                return url + "_140_140.jpg";
            }
            if (size.x <= 160 && size.y <= 160) {
                return url + "_160_160.jpg";
            }
            if (size.x <= 250 && size.y <= 250) {
                return url + "_200_200.jpg";
            }
            if (size.x <= 340 && size.y <= 340) {
                return url + "_320_320.jpg";
            }
            if (size.x <= 640 && size.y <= 640) {
                return url + "_640_640.jpg";
            }
        } else {
            if (size.x <= 180 && size.y <= 180) {
                return url + "_180_180_wh.jpg";
            }
            // Order matters here. A 200x300 request fails the 180 square check and lands here with
            // _360_360_wh, before the tall 225x900 bucket is tried.
            if (size.x <= 225 && size.y <= 360) {
                return url + "_360_360_wh.jpg";
            }
            if (size.x <= 225 && size.y <= 900) {
                return url + "_225_900_wh.jpg";
            }
            if (size.x <= 360 && size.y <= 360) {
                return url + "_360_360_wh.jpg";
            }
            if (size.x <= 450 && size.y <= 1800) {
                return url + "_450_1800_wh.jpg";
            }
        }
        return url;
    }

    private static String toJpgUrl(String url) {

        if (isGif(url)) {
            // Drops the last four characters, which are the extension. The check is
            // case-insensitive because isGif lower-cases the URL first.
            url = url.substring(0, url.length() - 4);
            url += ".jpg";
        }
        return url;
    }

    public static boolean isGif(String url) {

        return !TextUtils.isEmpty(url)
                && url.toLowerCase().endsWith(".gif");
    }

    public static String buildUrl(Context context, String url, int size) {
        // context is not used, and size is applied to both width and height.
        return buildSizedUrl(new Point2(size, size), url, 0);
    }

    /**
     * Leaves the point as constructed when the URL is empty, has no match, or fails to parse.
     */
    public static Point2 parseImageSize(String url) {
        Point2 point = new Point2();
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = sizePattern.matcher(url);
            if (matcher.find()) {
                String size = matcher.group();
                // For pic_640_480.jpg the match is 640_480., and the split gives 640 and 480. with
                // a trailing dot. That trailing dot is why the height is parsed as a Float before
                // intValue.
                String[] wh = size.split("_");
                try {
                    point.x = Integer.valueOf(wh[0]);
                    point.y = Float.valueOf(wh[1]).intValue();
                } catch (Exception e) {
                }
            }
        }

        return point;
    }

}
