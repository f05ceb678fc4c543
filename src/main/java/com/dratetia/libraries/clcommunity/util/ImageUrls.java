/*
 * Builds and parses image URLs that carry size suffixes. getSizedUrl and buildUrlForSize first
 * turn a .gif URL into .jpg through toJpgUrl, then append a suffix chosen by an index or by a
 * target size. parseSize, splitSizeParts and getTimeMillis read numbers back out of
 * underscore-joined digit groups with regexes. fitSize scales an image size into a view size. Only
 * the suffix table and compiled patterns are shared.
 */
package com.dratetia.libraries.clcommunity.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片 URL 规则
 */
public class ImageUrls {

    /**
     * getSizedUrl reads this as SIZE_SUFFIXES[size - 1], so codes 1 to 6 pick these entries in
     * order; the array is public and not final.
     */
    public static String[] SIZE_SUFFIXES = {
            "_320_960_x.jpg",//1
            "_640_640.jpg",//2
            "_320_320.jpg",//3
            "_200_200.jpg",//4
            "_100_100.jpg",//5
            "_50_50.jpg"//6
    };
    /**
     * Matches four digit groups joined by underscores and followed by a dot, such as 12_34_56_78.,
     * anywhere in the URL.
     */
    private static final Pattern FOUR_PART_SIZE_PATTERN = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");
    /**
     * find returns the leftmost match; in 1_2_3_4. that is 3_4., since earlier starts fail at the
     * third underscore.
     */
    private static final Pattern TWO_PART_SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)");

    private static String toJpgUrl(String url) {
        if (GifChecker.isGif(url)) {
            return url.substring(0, url.length() - 4) + ".jpg";
        }
        return url;
    }

    public static boolean isHttpUrl(@NonNull String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 拆分 URL 中四段数字的尺寸部分
     */
    public static String[] splitSizeParts(String url) {
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = FOUR_PART_SIZE_PATTERN.matcher(url);
            if (matcher.find()) {
                String sizePart = matcher.group();
                // split keeps the dot on the last part, so 12_34_56_78. yields 12, 34, 56 and 78.
                // and only the first three parse as plain integers.
                return sizePart.split("_");
            }
        }
        return null;
    }

    /**
     * url固定尺寸后缀
     */
    public static String getSizedUrl(int size, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // startsWith http also covers https; local paths and URLs whose host fails
        // TrustedHostChecker come back unchanged, gif extension included.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return url;
        }

        if (!TrustedHostChecker.isTrustedUrl(url)) {
            return url;
        }

        String jpgUrl = toJpgUrl(url);
        // Codes 1 to 6 append SIZE_SUFFIXES[size - 1] to the jpg form, e.g. size 2 on .../a.gif
        // gives .../a.jpg_640_640.jpg; any other code, 0 included, returns the jpg form alone.
        switch (size) {
            case 1:
                return jpgUrl + SIZE_SUFFIXES[size - 1];
            case 2:
                return jpgUrl + SIZE_SUFFIXES[size - 1];
            case 3:
                return jpgUrl + SIZE_SUFFIXES[size - 1];
            case 4:
                return jpgUrl + SIZE_SUFFIXES[size - 1];
            case 5:
                return jpgUrl + SIZE_SUFFIXES[size - 1];
            case 6:
                return jpgUrl + SIZE_SUFFIXES[size - 1];
            default:
                return jpgUrl;
        }
    }

    /**
     * 获取图片的真实尺寸
     */
    public static ImageSize parseSize(String url) {
        ImageSize size = new ImageSize();
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = TWO_PART_SIZE_PATTERN.matcher(url);
            if (matcher.find()) {
                try {
                    String sizePart = matcher.group();
                    String[] wh = sizePart.split("_");
                    // The height part still ends with the dot, so it goes through Float.valueOf:
                    // 480. becomes 480. Any parse failure leaves fields at 0, which isZero
                    // detects.
                    size.width = Integer.parseInt(wh[0]);
                    size.height = Float.valueOf(wh[1]).intValue();
                } catch (Exception ignore) {
                }
            }
        }
        return size;
    }

    public static int getTimeMillis(String url) {
        int result = 0;
        if (!TextUtils.isEmpty(url)) {
            String[] words = splitSizeParts(url);
            if (words != null && words.length > 0) {
                try {
                    // The first of the four groups is read as seconds and scaled to milliseconds,
                    // e.g. 15 gives 15000; values above 2147483 overflow int and wrap. No match or
                    // a parse error returns 0.
                    result = Integer.parseInt(words[0]) * 1000;
                } catch (Throwable ignore) {
                }
            }
        }
        return result;
    }

    /**
     * 适应控件尺寸
     */
    public static ImageSize fitSize(Context context, ImageSize viewSize, ImageSize imageSize) {
        if (imageSize == null || viewSize == null) {
            return new ImageSize(0, 0);
        }
        return fitSize(context, viewSize, imageSize, 1);
    }

    private static ImageSize fitSize(Context context, ImageSize viewSize, ImageSize imageSize, int fitCount) {
        if (fitCount == 0) {
            return viewSize;
        }

        int width = imageSize.width;
        int height = imageSize.height;
        float ratio = width / (float) height;
        // The aspect ratio is clamped to between 1:4 and 4:1 on the caller's imageSize object
        // itself, so the caller sees the change afterwards.
        if (ratio < 0.25) {
            imageSize.height = width * 4;
        } else if (ratio > 4) {
            imageSize.width = height * 4;
        }

        ImageSize result = new ImageSize();
        result.width = imageSize.width;
        result.height = imageSize.height;
        // Scale to the view width first, then to the view height, keeping the clamped ratio with
        // integer division; e.g. image 100x1000 clamps to 100x400, passes width 200, then height
        // 300 gives 75x300.
        if (imageSize.width > viewSize.width) {
            result.width = viewSize.width;
            result.height = viewSize.width * imageSize.height / imageSize.width;
        }

        if (result.height > viewSize.height) {
            result.height = viewSize.height;
            result.width = viewSize.height * imageSize.width / imageSize.height;
        }

        return result;
    }

    public static String buildUrlForSize(ImageSize size, String url, int type) {
        if (TextUtils.isEmpty(url)) { return ""; }

        String result = toJpgUrl(url);
        if (type == 0) {
            // type 0 takes the first square bucket holding both sides; sizes 161 to 250 get the
            // 200 suffix, e.g. 240x240 gives _200_200.jpg, and anything over 640 gets no suffix.
            if (size.width <= 50 && size.height <= 50) {
                return result.concat("_50_50.jpg");
            } else if (size.width <= 70 && size.height <= 70) {
                return result.concat("_70_70.jpg");
            } else if (size.width <= 80 && size.height <= 80) {
                return result.concat("_80_80.jpg");
            } else if (size.width <= 100 && size.height <= 100) {
                return result.concat("_100_100.jpg");
            } else if (size.width <= 140 && size.height <= 140) {
                return result.concat("_140_140.jpg");
            } else if (size.width <= 160 && size.height <= 160) {
                return result.concat("_160_160.jpg");
            } else if (size.width <= 250 && size.height <= 250) {
                return result.concat("_200_200.jpg");
            } else if (size.width <= 340 && size.height <= 340) {
                return result.concat("_320_320.jpg");
            } else if (size.width <= 640 && size.height <= 640) {
                return result.concat("_640_640.jpg");
            } else {
                return result;
            }
        } else {
            // Other types use _wh boxes tested in order, so the first fit wins: 300x1000 skips the
            // 180, 225 and 360 boxes and gets _450_1800_wh.jpg.
            if (size.width <= 180 && size.height <= 180) {
                return result.concat("_180_180_wh.jpg");
            } else if (size.width <= 225 && size.height <= 360) {
                return result.concat("_360_360_wh.jpg");
            } else if (size.width <= 225 && size.height <= 900) {
                return result.concat("_225_900_wh.jpg");
            } else if (size.width <= 360 && size.height <= 360) {
                return result.concat("_360_360_wh.jpg");
            } else if (size.width <= 450 && size.height <= 1800) {
                return result.concat("_450_1800_wh.jpg");
            } else {
                return result;
            }
        }
    }

    /**
     * context is not used; px 120 falls into the 140 bucket, giving _140_140.jpg.
     */
    public static String getSquareUrl(Context context, String url, int px) {
        ImageSize targetSize = new ImageSize(px, px);
        return buildUrlForSize(targetSize, url, 0);
    }
}
