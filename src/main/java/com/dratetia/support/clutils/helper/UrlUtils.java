package com.dratetia.support.clutils.helper;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Checks on urls.
 */
public final class UrlUtils {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private UrlUtils() {
    }

    /** True for an http or https url with a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /** True when the path (query and fragment left aside) ends in an image file extension. */
    public static boolean isImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        path = path.toLowerCase(Locale.US);
        for (String ext : IMAGE_EXTENSIONS) {
            if (path.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /** True for a web image url that a size suffix can be appended to. */
    public static boolean isResizableUrl(String url) {
        return isValidUrl(url) && isImageUrl(url);
    }
}
