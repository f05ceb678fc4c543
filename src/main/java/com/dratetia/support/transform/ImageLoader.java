package com.dratetia.support.transform;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Loads images through Glide as an {@link ImageRequest2} says: into its view or its target.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Starts loading. Nothing happens when the request has neither view nor target, or when
     * context is an activity that is already finishing or destroyed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(Context context, ImageRequest2 request) {
        if (request == null || (request.imageView == null && request.target == null)) {
            return;
        }
        if (context == null && request.imageView != null) {
            context = request.imageView.getContext();
        }
        if (context == null || isDead(context)) {
            return;
        }
        RequestManager manager = Glide.with(context);
        RequestBuilder builder;
        switch (request.decodeAs) {
            case BITMAP:
                builder = manager.asBitmap();
                break;
            case GIF:
                builder = manager.asGif();
                break;
            default:
                builder = manager.asDrawable();
                if (request.fadeIn) {
                    builder = builder.transition(DrawableTransitionOptions.withCrossFade());
                }
                break;
        }
        builder = builder.load(TextUtils.isEmpty(request.url) ? null : address(request.url))
                .apply(options(request));
        if (request.target != null) {
            builder.into((Target) request.target);
        } else {
            builder.into(request.imageView);
        }
    }

    /**
     * The file that the disk cache holds for the request's url, downloading it first when needed;
     * null when it cannot be had. Blocks: call off the main thread.
     */
    public static File getCacheFile(Context context, ImageRequest2 request) {
        if (context == null || request == null || TextUtils.isEmpty(request.url)) {
            return null;
        }
        try {
            return Glide.with(context.getApplicationContext()).downloadOnly().load(address(request.url))
                    .submit().get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /** A web address through {@link ApiFactory#host(String)}, as the app's requests go; others as they are. */
    static String address(String url) {
        return url.startsWith("http") ? ApiFactory.host(url) : url;
    }

    static RequestOptions options(ImageRequest2 request) {
        RequestOptions options = new RequestOptions();
        if (request.placeholder != null) {
            options = options.placeholder(request.placeholder);
        } else if (request.placeholderRes != 0) {
            options = options.placeholder(request.placeholderRes);
        }
        if (request.error != null) {
            options = options.error(request.error);
        } else if (request.errorRes != 0) {
            options = options.error(request.errorRes);
        } else if (request.placeholder != null) {
            options = options.error(request.placeholder);
        } else if (request.placeholderRes != 0) {
            options = options.error(request.placeholderRes);
        }
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        if (request.centerCrop) {
            transforms.add(new CenterCrop());
        } else if (request.fitCenter) {
            transforms.add(new FitCenter());
        }
        if (request.blur) {
            transforms.add(new BlurTransformation());
        }
        if (request.circle) {
            transforms.add(new CircleCrop());
        } else if (request.roundCornerDp > 0) {
            transforms.add(corners(DensityUtils.dp2pxFloat(request.roundCornerDp), request.alignment));
        }
        if (transforms.size() == 1) {
            options = options.transform(transforms.get(0));
        } else if (transforms.size() > 1) {
            options = options.transform(transforms.toArray(new Transformation[0]));
        }
        if (request.dontAnimate) {
            options = options.dontAnimate();
        }
        options = options.diskCacheStrategy(diskCache(request.cacheMode));
        if (request.cacheMode == CacheMode.NONE) {
            options = options.skipMemoryCache(true);
        }
        if (request.decodeFormat != null) {
            options = options.format(request.decodeFormat);
        }
        if (request.width > 0 && request.height > 0) {
            options = options.override(request.width, request.height);
        }
        return options;
    }

    static DiskCacheStrategy diskCache(CacheMode mode) {
        switch (mode) {
            case NONE:
                return DiskCacheStrategy.NONE;
            case SOURCE:
                return DiskCacheStrategy.DATA;
            case RESULT:
                return DiskCacheStrategy.RESOURCE;
            case ALL:
                return DiskCacheStrategy.ALL;
            default:
                return DiskCacheStrategy.AUTOMATIC;
        }
    }

    private static Transformation<Bitmap> corners(float px, ImageRequest2.ImageAlignment alignment) {
        switch (alignment) {
            case LEFT:
                return new GranularRoundedCorners(px, 0, 0, px);
            case RIGHT:
                return new GranularRoundedCorners(0, px, px, 0);
            case TOP:
                return new GranularRoundedCorners(px, px, 0, 0);
            case BOTTOM:
                return new GranularRoundedCorners(0, 0, px, px);
            default:
                return new RoundedCorners(Math.max(1, Math.round(px)));
        }
    }

    private static boolean isDead(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
