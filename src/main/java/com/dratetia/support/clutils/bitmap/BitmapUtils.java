package com.dratetia.support.clutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Bitmap helpers. convert gives the grey (inactive) form of a badge: a copy drawn without
 * saturation; null when the source is missing or recycled, so callers keep the original.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap convert(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap grey = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(source, 0, 0, paint);
        return grey;
    }
}
