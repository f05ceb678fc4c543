/*
 * Shrinks a photo file into a JPEG byte array. compressImage reads only the bounds first and picks
 * target dimensions from the image's shape. It then decodes with a power-of-two sample size that
 * keeps the bitmap no smaller than that target. rotateAndScale applies the EXIF rotation from
 * readExifRotation and stretches the bitmap to the exact target before it is encoded at quality
 * 75. Both bitmaps are recycled in the finally block.
 */
package com.dratetia.module.feedback.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Returns null on any failure; for instance, an unreadable file decodes to a null bitmap, and
     * the resulting exception in rotateAndScale lands in the catch.
     */
    public static byte[] compressImage(Context context, String filePath) {
        BitmapFactory.Options options;
        Bitmap bitmap = null;
        Bitmap tmp = null;
        double scalewidth = 640.0;
        double scaleheight = 640.0;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            int angle = readExifRotation(filePath);
            int picWidth = options.outWidth;
            int picHeight = options.outHeight;
            // square and portrait images are limited to a width of 640, landscape ones to a height of 960
            if (picHeight == picWidth) {
                if (picWidth > 640) {
                    scalewidth = 640.0;
                    scaleheight = 640.0;
                } else {
                    scalewidth = picWidth;
                    scaleheight = picHeight;
                }
            } else if (picWidth > picHeight) {
                if (picHeight > 960) {
                    int shorter = 960;
                    // Example: 4000x3000 gives 4000 / (3000 / 960) = 1280, so the target is
                    // 1280x960.
                    int longer = (int) (picWidth / (1f * picHeight / shorter));
                    scalewidth = longer;
                    scaleheight = shorter;
                } else {
                    scalewidth = picWidth;
                    scaleheight = picHeight;
                }
            } else {
                if (picWidth > 640) {
                    int shorter = 640;
                    // Example: 3000x4000 gives 4000 / (3000 / 640) = 853 after truncation, so the
                    // target is 640x853.
                    int longer = (int) (picHeight / (1f * picWidth / shorter));
                    scalewidth = shorter;
                    scaleheight = longer;
                } else {
                    scalewidth = picWidth;
                    scaleheight = picHeight;
                }
            }
            // keep the result at no more than 4.5 million pixels
            double totalPixels = scalewidth * scaleheight;
            if (totalPixels > 4.5 * 1000000) {
                // Scaling both sides by the square root keeps the aspect ratio; e.g. 20000x1000
                // targets 19200x960, about 18.4 million pixels, and a ratio near 0.494 brings it
                // to roughly 9487x474.
                double ratio = Math.sqrt(4.5 * 1000000 / totalPixels);
                scalewidth *= ratio;
                scaleheight *= ratio;
            }

            options = new BitmapFactory.Options();
            int height = picHeight / 2;
            int width = picWidth / 2;
            int scale = 1;
            // Half of each side is compared, so the loop doubles only while sampling at twice the
            // current scale would still leave both sides above the target. For 4000x3000 to
            // 1280x960 it checks 1500 > 960 and 2000 > 1280, doubles to 2, then stops at 750,
            // giving inSampleSize 2 and a 2000x1500 decode.
            while (height / scale > scaleheight && width / scale > scalewidth) {
                scale *= 2;
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            options.outHeight = (int) (1.1 * scaleheight);
            options.outWidth = (int) (1.1 * scalewidth);
            tmp = BitmapFactory.decodeFile(filePath, options);
            bitmap = null;
            bitmap = rotateAndScale(tmp, angle, scalewidth, scaleheight);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
            os.flush();
            os.close();
            return os.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (tmp != null && !tmp.isRecycled()) {
                tmp.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Rotates by the EXIF angle first, then scales each axis by target size over source size;
     * createBitmap with filtering on builds the result from the whole source.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, int angle, double scalewidth, double scaleheight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth, scaleHeight;
        final int no_nesscery_rotate = 0;
        scaleWidth = (float) scalewidth / width;
        scaleHeight = (float) scaleheight / height;
        Matrix matrix = new Matrix();
        if (angle != no_nesscery_rotate) {
            matrix.postRotate(angle);
        }
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; a missing tag, any other
     * orientation value or an IOException opening the file yields 0.
     */
    public static int readExifRotation(String imagePath) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
                default:
                    break;
            }
        }
        return digree;
    }
}
