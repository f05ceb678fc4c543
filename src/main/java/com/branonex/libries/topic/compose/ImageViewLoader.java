/*
 * Loads a URL into an ImageView through the ImageLoader request builder, with a light grey
 * placeholder and center crop. URLs starting with http are first rewritten to a sized variant for
 * a 75dp square; any other string passes through unchanged.
 */
package com.branonex.libries.topic.compose;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImageViewLoader {

    public final static Drawable placeholder = new ColorDrawable(0xFFE9E9E9);

    public static void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        String loadUrl;
        // A null or empty url skips sizing and reaches the builder unchanged.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            loadUrl = ImageUrlUtils.buildUrl(imageView.getContext(), url, DensityUtils.dp2px(75));
        } else {
            loadUrl = url;
        }

        Context context = imageView.getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(loadUrl);
        builder.into(imageView);
        builder.placeholder(placeholder);
        builder.centerCrop();
        ImageRequest2 request2 = builder.build();
        ImageLoader.load(context, request2);
    }
}
