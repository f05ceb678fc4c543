package com.dratetia.libraries.clui.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dratetia.support.transform.ImageRequest2;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads pictures into the UI kit's image views: a Fresco view through Fresco, any other image view
 * through the app's image loader (Glide).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * The picture host's variant of the url that is at least width px wide ("_320_0_x.jpg" or
     * "_640_0_x.jpg" appended); wider views, an unknown width (0) and urls that are not http keep
     * the url as it is.
     */
    public static String resizeUrl(Context context, String url, int width) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || width <= 0 || width > 640) {
            return url;
        }
        return url + (width <= 320 ? "_320_0_x.jpg" : "_640_0_x.jpg");
    }

    /**
     * Shows the image at the url; an empty url clears the view back to its placeholder.
     */
    public static void loadImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        com.dratetia.support.transform.ImageLoader.load(view.getContext(),
                new ImageRequest2.ImageRequestBuilder().url(url).into(view).build());
    }
}
