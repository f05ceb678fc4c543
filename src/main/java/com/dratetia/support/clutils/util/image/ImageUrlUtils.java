/*
 * Builds sized image URLs by appending a size suffix to an image URL. getSquareUrl maps a wanted
 * pixel size to an index into squareSuffixes. getSizedUrl takes a 1-based index into imageSuffixes
 * after rewriting a .gif ending to .jpg. getWidthUrl picks one of two width suffixes. Empty input
 * gives null in the first two methods, and URLs failing UrlUtils.isImageUrl come back unchanged.
 */
package com.dratetia.support.clutils.util.image;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.helper.UrlUtils;

public class ImageUrlUtils {

    /*
     * 图像地址参数
     */
    /*
     * 截取正方形 小
     */
    public static String[] squareSuffixes = {
            "_50_50.jpg",
            "_70_70.jpg",
            "_100_100.jpg",
            "_140_140.jpg",
            "_200_200.jpg",
            "_320_320.jpg",
    };

    /*
     * 不是正方形
     */
    public static String[] imageSuffixes = {
            "_320_960_x.jpg",
            "_640_640.jpg",
            "_320_320.jpg",
            "_200_200.jpg",
            "_100_100.jpg",
            "_50_50.jpg",
    };

    /**
     * 根据想要的大小生成截取正方形图的URL
     *
     * @param originalUrl 网络的URL地址
     * @param preferSize  想要的大小
     * @return 处理好后的URL地址
     */
    public static String getSquareUrl(Context mContext, String originalUrl, int preferSize) {
        if (TextUtils.isEmpty(originalUrl)) {
            return null;
        }
        // Anything not starting with http, or not accepted by UrlUtils.isImageUrl, is returned as
        // given, without a suffix.
        if (!(originalUrl.startsWith("http") || originalUrl.startsWith("https")) || !UrlUtils.isImageUrl(originalUrl)) {
            return originalUrl;
        }
        int finalSize = getSquareSizeIndex(preferSize);
        if (finalSize < squareSuffixes.length) {
            return originalUrl.concat(squareSuffixes[finalSize]);
        }
        return originalUrl;
    }

    private static int getSquareSizeIndex(int preferSize) {
        // Example: 150 passes 50, 70 and 100 and stops at 200, giving index 3 and the suffix
        // _140_140.jpg; 250 gives index 4, _200_200.jpg, and anything over 300 gives index 5.
        if (preferSize <= 50) {
            return 0;
        } else if (preferSize <= 70) {
            return 1;
        } else if (preferSize <= 100) {
            return 2;
        } else if (preferSize <= 200) {
            return 3;
        } else if (preferSize <= 300) {
            return 4;
        } else {
            return 5;
        }
    }

    private static String replaceWithJpg(String url) {
        if (GifUtils.isGif(url)) {
            // Cuts the last four characters, the .gif in any case, and appends .jpg, so a.GIF
            // becomes a.jpg.
            return url.substring(0, url.length() - 4) + ".jpg";
        } else {
            return url;
        }
    }

    /**
     * 根据设计大小生成截取图的URL
     *
     * @param originalUrl 网络的URL地址
     * @param preferSize  1-6, picks imageSuffixes[preferSize - 1]
     * @return 处理好后的URL地址
     */
    public static String getSizedUrl(int preferSize, String originalUrl) {
        if (TextUtils.isEmpty(originalUrl)) {
            return null;
        }
        if (!originalUrl.startsWith("http") && !originalUrl.startsWith("https")) {
            return originalUrl;
        }
        if (!UrlUtils.isImageUrl(originalUrl)) {
            return originalUrl;
        }
        // The rewrite happens before the index check, so an out-of-range preferSize still returns
        // the .jpg form, without a suffix.
        originalUrl = replaceWithJpg(originalUrl);

        int finalSize = preferSize;
        // 1 picks _320_960_x.jpg and 6 picks _50_50.jpg; any value outside 1 to 6 adds nothing.
        switch (finalSize) {
            case 6:
                return originalUrl + imageSuffixes[finalSize - 1];
            case 5:
                return originalUrl + imageSuffixes[finalSize - 1];
            case 4:
                return originalUrl + imageSuffixes[finalSize - 1];
            case 3:
                return originalUrl + imageSuffixes[finalSize - 1];
            case 2:
                return originalUrl + imageSuffixes[finalSize - 1];
            case 1:
                return originalUrl + imageSuffixes[finalSize - 1];
        }
        return originalUrl;
    }

    /**
     * 根据指定的宽度裁切图片
     *
     * @param size        图片的宽或高
     * @param originalUrl 网络的URL
     * @return 处理好后的URL
     */
    public static String getWidthUrl(Context mContext, int size, String originalUrl) {
        if (!UrlUtils.isImageUrl(originalUrl)) {
            return originalUrl;
        }
        // Unlike the other two builders, this one adds a suffix to any URL that isImageUrl
        // accepts; 500 gives _320_0_x.jpg and 501 gives _640_0_x.jpg.
        if (size <= 500) {
            return originalUrl.concat("_320_0_x.jpg");
        } else {
            return originalUrl.concat("_640_0_x.jpg");
        }
    }


}
