package com.dratetia.libraries.clcommunity.ui.main.util;

import android.widget.ImageView;

import com.dratetia.libraries.clui.image.ImageLoader;

/**
 * Loads a feed picture into its view, asking the picture host for the variant that fits the
 * view's width.
 */
public final class FeedImageLoader {

    private FeedImageLoader() {
    }

    public static void loadImage(String url, ImageView view, int width) {
        if (view == null) {
            return;
        }
        ImageLoader.loadImage(view, ImageLoader.resizeUrl(view.getContext(), url, width));
    }
}
