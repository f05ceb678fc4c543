package cn.branonex.baojia.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.branonex.baojia.model.ImageSize;

/**
 * Image URL size rules of the picture host: a URL carries its picture's size as "w_h." (e.g.
 * "a_640_480.jpg"), and a sized variant is asked for by appending a "_w_h.jpg" suffix.
 */
public class ImageSizeUtils {

    /** Suffixes of the fixed sizes 1..6 that {@link #resizeUrl(int, String)} appends. */
    private static final String[] SIZE_SUFFIXES = {
            "_320_960_x.jpg", "_640_640.jpg", "_320_320.jpg", "_200_200.jpg", "_100_100.jpg", "_50_50.jpg"
    };

    /** The first "digits_digits." run, e.g. "640_480." in "a_640_480.jpg". */
    private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)");

    private static String toJpgUrl(String url) {
        if (url.toLowerCase().endsWith(".gif")) {
            return url.substring(0, url.length() - 4) + ".jpg";
        }
        return url;
    }

    /**
     * The picture size that the URL carries; 0x0 when the URL is empty, carries none or does not
     * parse.
     */
    public static ImageSize getImageSize(String url) {
        ImageSize size = new ImageSize();
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = SIZE_PATTERN.matcher(url);
            if (matcher.find()) {
                try {
                    String[] wh = matcher.group().split("_");
                    size.width = Integer.parseInt(wh[0]);
                    size.height = Float.valueOf(wh[1]).intValue();
                } catch (Exception ignore) {
                }
            }
        }
        return size;
    }

    /**
     * The URL of the smallest variant that holds size: type 0 picks a square bucket, any other
     * type a "_wh" bucket. Sizes above the largest bucket keep the URL; an empty URL gives "".
     */
    public static String getSizedUrl(ImageSize size, String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = toJpgUrl(url);
        int w = size.width;
        int h = size.height;
        if (type == 0) {
            int[] buckets = {50, 70, 80, 100, 140, 160};
            for (int b : buckets) {
                if (w <= b && h <= b) {
                    return result + "_" + b + "_" + b + ".jpg";
                }
            }
            if (w <= 250 && h <= 250) {
                return result + "_200_200.jpg";
            } else if (w <= 340 && h <= 340) {
                return result + "_320_320.jpg";
            } else if (w <= 640 && h <= 640) {
                return result + "_640_640.jpg";
            }
            return result;
        }
        if (w <= 180 && h <= 180) {
            return result + "_180_180_wh.jpg";
        } else if (w <= 225 && h <= 360) {
            return result + "_360_360_wh.jpg";
        } else if (w <= 225 && h <= 900) {
            return result + "_225_900_wh.jpg";
        } else if (w <= 360 && h <= 360) {
            return result + "_360_360_wh.jpg";
        } else if (w <= 450 && h <= 1800) {
            return result + "_450_1800_wh.jpg";
        }
        return result;
    }

    /**
     * The URL with the suffix of fixed size 1..6 (1 the largest); other sizes and non-http URLs
     * stay as they are. An empty URL gives null.
     */
    public static String resizeUrl(int size, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http")) {
            return url;
        }
        String jpg = toJpgUrl(url);
        if (size >= 1 && size <= SIZE_SUFFIXES.length) {
            return jpg + SIZE_SUFFIXES[size - 1];
        }
        return jpg;
    }

    /**
     * Fits imageSize into viewSize keeping its ratio, after clamping the ratio to 1:4..4:1 (which
     * writes into imageSize). Null arguments give 0x0.
     */
    public static ImageSize scaleSize(Context context, ImageSize viewSize, ImageSize imageSize) {
        if (imageSize == null || viewSize == null || imageSize.width <= 0 || imageSize.height <= 0) {
            return new ImageSize(0, 0);
        }
        float ratio = imageSize.width / (float) imageSize.height;
        if (ratio < 0.25f) {
            imageSize.height = imageSize.width * 4;
        } else if (ratio > 4) {
            imageSize.width = imageSize.height * 4;
        }
        ImageSize result = new ImageSize(imageSize.width, imageSize.height);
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
}
