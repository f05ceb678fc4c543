package com.dratetia.libraries.clui.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads pictures into the UI kit's Fresco views.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Shows the image at the url; an empty url clears the view back to its placeholder.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
