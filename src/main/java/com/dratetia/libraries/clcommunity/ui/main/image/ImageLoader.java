/*
 * Loads an image URL into an ImageView by one of two paths. A SimpleDraweeView takes the URL
 * directly. Any other ImageView gets a request built on the support ImageLoader with no animation,
 * center crop, corner radius rad and a solid color placeholder. The width overload may first
 * rewrite the URL to a square size, then picks the cache mode by whether the URL is a GIF.
 */
package com.dratetia.libraries.clcommunity.ui.main.image;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.dratetia.libraries.clcommunity.util.TrustedHostChecker;
import com.dratetia.libraries.clcommunity.util.GifChecker;
import com.dratetia.libraries.clcommunity.util.ImageUrls;
import com.dratetia.support.transform.CacheMode;
import com.dratetia.support.transform.ImageRequest2;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {

    public static void loadImage(String url, ImageView imgAvatar, int rad) {
        // On the SimpleDraweeView branch, this method does not apply rad or the placeholder.
        if (imgAvatar instanceof SimpleDraweeView) {
            ((SimpleDraweeView) imgAvatar).setImageURI(url);
        } else {
            Context context = imgAvatar.getContext();
            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.into(imgAvatar);
            builder.url(url);
            builder.dontAnimate();
            builder.centerCrop();
            builder.roundCorner(rad);
            builder.placeholder(new ColorDrawable(0xffe9e9e9));
            com.dratetia.support.transform.ImageLoader.load(context, builder.build());
        }
    }

    /**
     * Dratetia-hosted images that are not GIFs are first rewritten to a square URL sized to width,
     * truncated to int; other URLs are used unchanged.
     */
    public static void loadImage(String url, ImageView imageView, float width, int rad) {
        if (TrustedHostChecker.isTrustedUrl(url) && !GifChecker.isGif(url)) {
            url = ImageUrls.getSquareUrl(imageView.getContext(), url, (int) width);
        }
        if (imageView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) imageView).setImageURI(url);
        } else {
            Context context = imageView.getContext();
            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.into(imageView);
            builder.url(url);
            // GIF URLs skip the rewrite above, so this check sees them unchanged; GIFs cache
            // SOURCE and every other URL caches RESULT.
            builder.cacheMode(GifChecker.isGif(url) ? CacheMode.SOURCE : CacheMode.RESULT);
            builder.dontAnimate();
            builder.centerCrop();
            builder.roundCorner(rad);
            builder.placeholder(new ColorDrawable(0xffe9e9e9));
            com.dratetia.support.transform.ImageLoader.load(context, builder.build());
        }
    }
}
