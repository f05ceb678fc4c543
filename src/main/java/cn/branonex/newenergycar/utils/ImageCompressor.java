/*
 * Shrinks an image file into a JPEG for upload or storage. compressImage reads the bounds, picks a
 * target size, subsamples on decode, then rotates by the EXIF angle from getExifRotation and
 * scales in rotateAndScale. It then encodes at quality 75 into an in-memory stream. compressToFile
 * copies that stream into a temporary cache file. Every failure along the way ends in a null
 * result rather than an exception.
 */
package cn.branonex.newenergycar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import cn.branonex.newenergycar.cache.CacheDirs;

import com.dratetia.support.clutils.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 压缩（图片）
 */
public class ImageCompressor {


    /**
     * Returns a temp JPEG holding the compressed image, or null when the file is missing, cannot be
     * compressed, or the copy fails. Both streams are closed in the finally block, also on the early return.
     */
    public static File compressToFile(Context context, File file) {
        if(file == null || !file.exists()){
            return null;
        }

        // Null here means compressImage hit an exception, which it swallows.
        InputStream stream = compressImage(context, file.getAbsolutePath());
        if (stream == null) {
            return null;
        }

        FileOutputStream outputStream = null;

        File temp = CacheDirs.createTempFile(context, "jpg");
        try {
            outputStream = new FileOutputStream(temp);
            IoUtils.copyStream(stream, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(stream);
            IoUtils.closeQuietly(outputStream);
        }
        return temp;
    }

    public static InputStream compressImage(Context context, String pathName) {
        BitmapFactory.Options options;
        Bitmap bitmap = null;
        Bitmap newBitmap = null;
        InputStream inputStream = null;
        try {
            int degree;

            options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            degree = getExifRotation(pathName);
            int width = options.outWidth;
            int height = options.outHeight;
            double outWidth = 640;
            double outHeight = 640;
            // Targets: a square is capped at 640 on each side. A landscape image has its height
            // capped at 960 with the width scaled to match, e.g. 3000x1500 gives 3000 / (1500 /
            // 960) = 1920 by 960. A portrait image has its width capped at 640, e.g. 1000x2000
            // gives 640 by 1280. Smaller images keep their size.
            if (height == width) {
                if (width > outWidth) {
                    outWidth = outHeight = outWidth;
                } else {
                    outHeight = height;
                    outWidth = width;
                }
            } else if (width > height) {
                if (height > 960) {
                    outHeight = 960;
                    outWidth = (int) (width / (height * 1f / 960));
                } else {
                    outWidth = width;
                    outHeight = height;
                }
            }else if (width > 640) {
                outWidth = 640;
                outHeight = (int) (height / (width * 1f / 640));
            } else {
                outWidth = width;
                outHeight = height;
            }

            double area = outWidth * outHeight;
            // Caps the target at 4.5 million pixels while keeping the aspect ratio, e.g.
            // 20000x1000 targets 19200x960 = 18.4M pixels, so both sides are scaled by sqrt(4.5M /
            // 18.4M) ≈ 0.494, giving about 9487x474.
            if (area > 4500000) {
                double radio = Math.sqrt(4500000 / area);
                outWidth *= radio;
                outHeight *= radio;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Doubles the sample size while both halves of the source, divided by it, still exceed
            // the target. For 4000x3000 (target 1280x960) the halves are 2000x1500: at size 1 both
            // exceed the target, so the size becomes 2, and 750 < 960 stops the loop. The decode
            // is then about 2000x1500.
            int outH = height / 2;
            int outW = width / 2;
            int inSampleSize = 1;
            while ((outH / inSampleSize > outHeight) && (outW / inSampleSize > outWidth)) {
                inSampleSize *= 2;
            }
            opts.inSampleSize = inSampleSize;
            opts.inJustDecodeBounds = false;

            opts.outHeight = (int) (outHeight * 1.1);
            opts.outWidth = (int) (outWidth * 1.1);
            bitmap = BitmapFactory.decodeFile(pathName, opts);
            // The exact target size is reached here, so the sample size only limits decode memory
            // and does not change the final dimensions.
            newBitmap = rotateAndScale(bitmap, degree, outWidth, outHeight);
            //信息压缩
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            inputStream = new ByteArrayInputStream(baos.toByteArray());
            baos.flush();
            baos.close();
        } catch (Exception e) {
        } finally {
            // Only the JPEG bytes are returned, so both bitmaps are recycled whether or not
            // encoding succeeded.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (newBitmap != null && !newBitmap.isRecycled()) {
                newBitmap.recycle();
            }
        }

        // Null when any step above threw, e.g. decodeFile returned null for an unreadable file and
        // rotateAndScale then dereferenced it.
        return inputStream;
    }

    /**
     * 获取图片旋转角度
     *
     */
    public static int getExifRotation(String imagePath) {
        // Stays 0 for normal orientation, a missing tag, mirrored or transposed orientations, and
        // any EXIF read error.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    public static Bitmap rotateAndScale(Bitmap bitmap, int degree, double outWidth, double outHeight) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // Scale factors are relative to the decoded bitmap, so for a 2000x1500 decode and a
        // 1280x960 target both factors are 0.64.
        matrix.postScale((float) outWidth / bitmapWidth, (float) outHeight / bitmapHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }
}
