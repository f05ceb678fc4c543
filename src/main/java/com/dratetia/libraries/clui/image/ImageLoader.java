package com.dratetia.libraries.clui.image;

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
