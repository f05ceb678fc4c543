package com.dratetia.support.transform;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;

/**
 * What to load and how to show it; made by {@link ImageRequestBuilder}, carried out by
 * {@link ImageLoader#load(android.content.Context, ImageRequest2)}.
 */
public class ImageRequest2 {

    /** Which corners {@link ImageRequestBuilder#roundCorner(int)} rounds. */
    public enum ImageAlignment {
        ALL, LEFT, RIGHT, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /** What the image is decoded as. */
    public enum DecodeAs {
        DRAWABLE, BITMAP, GIF
    }

    /** The placeholder of {@link ImageRequestBuilder#useDefaults()}. */
    public static final int DEFAULT_PLACEHOLDER_COLOR = 0xFFE9E9E9;

    String url;
    ImageView imageView;
    Target<?> target;
    Drawable placeholder;
    int placeholderRes;
    Drawable error;
    int errorRes;
    boolean centerCrop;
    boolean fitCenter;
    boolean circle;
    boolean blur;
    int roundCornerDp;
    ImageAlignment alignment = ImageAlignment.ALL;
    boolean dontAnimate;
    boolean fadeIn;
    CacheMode cacheMode = CacheMode.AUTO;
    DecodeAs decodeAs = DecodeAs.DRAWABLE;
    DecodeFormat decodeFormat;
    int width;
    int height;

    protected ImageRequest2() {
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Target<?> getTarget() {
        return target;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public boolean isCircle() {
        return circle;
    }

    public int getRoundCornerDp() {
        return roundCornerDp;
    }

    public ImageAlignment getAlignment() {
        return alignment;
    }

    public DecodeAs getDecodeAs() {
        return decodeAs;
    }

    /**
     * Builds an {@link ImageRequest2}. Each setter returns the builder; {@link #build()} may be
     * called more than once.
     */
    public static class ImageRequestBuilder {

        private final ImageRequest2 request = new ImageRequest2();

        public ImageRequestBuilder() {
        }

        /** The image address: http(s), file:// or content:// url, or a local path. */
        public ImageRequestBuilder url(String url) {
            request.url = url;
            return this;
        }

        /** The view that shows the image. */
        public ImageRequestBuilder into(ImageView view) {
            request.imageView = view;
            return this;
        }

        /** A Glide target that receives the image instead of a view. */
        public ImageRequestBuilder target(Target<?> target) {
            request.target = target;
            return this;
        }

        public ImageRequestBuilder placeholder(Drawable drawable) {
            request.placeholder = drawable;
            request.placeholderRes = 0;
            return this;
        }

        public ImageRequestBuilder placeholder(int drawableRes) {
            request.placeholderRes = drawableRes;
            request.placeholder = null;
            return this;
        }

        /** Shown when loading fails. */
        public ImageRequestBuilder error(Drawable drawable) {
            request.error = drawable;
            request.errorRes = 0;
            return this;
        }

        public ImageRequestBuilder error(int drawableRes) {
            request.errorRes = drawableRes;
            request.error = null;
            return this;
        }

        public ImageRequestBuilder centerCrop() {
            request.centerCrop = true;
            request.fitCenter = false;
            return this;
        }

        public ImageRequestBuilder fitCenter() {
            request.fitCenter = true;
            request.centerCrop = false;
            return this;
        }

        /** Cropped to a circle. */
        public ImageRequestBuilder circle() {
            request.circle = true;
            return this;
        }

        /** Blurred. */
        public ImageRequestBuilder blur() {
            request.blur = true;
            return this;
        }

        /** Rounded corners of the given radius in dp (the corners of {@link #alignment}). */
        public ImageRequestBuilder roundCorner(int radiusDp) {
            request.roundCornerDp = radiusDp;
            return this;
        }

        /** Which corners are rounded; ALL unless set. */
        public ImageRequestBuilder alignment(ImageAlignment alignment) {
            request.alignment = alignment == null ? ImageAlignment.ALL : alignment;
            return this;
        }

        /** Shown at once, without the fade. */
        public ImageRequestBuilder dontAnimate() {
            request.dontAnimate = true;
            request.fadeIn = false;
            return this;
        }

        /** Faded in over the placeholder. */
        public ImageRequestBuilder fadeIn() {
            request.fadeIn = true;
            request.dontAnimate = false;
            return this;
        }

        public ImageRequestBuilder cacheMode(CacheMode mode) {
            request.cacheMode = mode == null ? CacheMode.AUTO : mode;
            return this;
        }

        public ImageRequestBuilder asBitmap() {
            request.decodeAs = DecodeAs.BITMAP;
            return this;
        }

        public ImageRequestBuilder asGif() {
            request.decodeAs = DecodeAs.GIF;
            return this;
        }

        public ImageRequestBuilder asDrawable() {
            request.decodeAs = DecodeAs.DRAWABLE;
            return this;
        }

        public ImageRequestBuilder decodeFormat(DecodeFormat format) {
            request.decodeFormat = format;
            return this;
        }

        /** Decoded at this size in pixels instead of the view's. */
        public ImageRequestBuilder size(int width, int height) {
            request.width = width;
            request.height = height;
            return this;
        }

        /** The usual look: a light grey placeholder and centre crop. */
        public ImageRequestBuilder useDefaults() {
            placeholder(new ColorDrawable(DEFAULT_PLACEHOLDER_COLOR));
            return centerCrop();
        }

        public ImageRequest2 build() {
            ImageRequest2 copy = new ImageRequest2();
            ImageRequest2 r = request;
            copy.url = r.url;
            copy.imageView = r.imageView;
            copy.target = r.target;
            copy.placeholder = r.placeholder;
            copy.placeholderRes = r.placeholderRes;
            copy.error = r.error;
            copy.errorRes = r.errorRes;
            copy.centerCrop = r.centerCrop;
            copy.fitCenter = r.fitCenter;
            copy.circle = r.circle;
            copy.blur = r.blur;
            copy.roundCornerDp = r.roundCornerDp;
            copy.alignment = r.alignment;
            copy.dontAnimate = r.dontAnimate;
            copy.fadeIn = r.fadeIn;
            copy.cacheMode = r.cacheMode;
            copy.decodeAs = r.decodeAs;
            copy.decodeFormat = r.decodeFormat;
            copy.width = r.width;
            copy.height = r.height;
            return copy;
        }
    }
}
