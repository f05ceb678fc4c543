/*
 * Glide bitmap transformation that flips an image left to right at its original size. It draws the
 * source into a pooled or new bitmap through a mirroring matrix. Every instance is equal and
 * shares one fixed id, so Glide's memory and disk caches treat all uses as the same
 * transformation.
 */
package com.dratetia.libraries.clcommunity.extra.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * <p>水平镜像<p/>
 */
public class MirrorXTransform extends BitmapTransformation {
    public MirrorXTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // Some bitmaps report a null config, so ARGB_8888 is used as the fallback.
        Bitmap.Config dstConfig = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the source's width and height; outWidth and outHeight are not used.
        Bitmap inBmp = pool.get(toTransform.getWidth(), toTransform.getHeight(), dstConfig);
        if (inBmp == null) {
            // A new bitmap is allocated when the pool has none of that size and config.
            inBmp = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), dstConfig);
        }
        TransformationUtils.setAlpha(toTransform, inBmp);

        // Scaling x by -1 sends a pixel at x to -x, and the translation by the width then moves it
        // to width - x. With width 100, x=10 ends at 90.
        Matrix matrix = new Matrix();
        //实现图片水平镜像翻转的方法
        matrix.setScale(-1, 1);
        //图片镜像后会消失一部分，所以往X平移一段距离。
        matrix.postTranslate(inBmp.getWidth(), 0);
        Canvas canvas = new Canvas(inBmp);
        canvas.drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return inBmp;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The fixed id's UTF-8 bytes form the disk cache key.
        messageDigest.update(getId().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by type alone, matching hashCode, which is built from the same fixed id.
        return o instanceof MirrorXTransform;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public String getId() {
        return "MirrorXTransform";
    }
}
