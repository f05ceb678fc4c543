/*
 * Decodes the captured photo twice, first for its size alone to pick a power-of-two sample size
 * near 1080 pixels wide, then scaled. It crops the part under the activity's scan square, turns it
 * 90 degrees to portrait, writes a quality-90 JPEG to the path and posts a ShowImageTask to the
 * main thread.
 */
package cn.branonex.newenergycar.ui.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class SaveImageTask implements Runnable {
    final PictureSaver saver;
    final String path;
    final byte[] data;

    SaveImageTask(PictureSaver saver, String path, byte[] data) {
        this.saver = saver;
        this.path = path;
        this.data = data;
    }

    @Override
    public void run() {
        File pickedFile = new File(path);
        BitmapFactory.Options options;
        int maxHeight;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int width = options.outWidth;
            int height = options.outHeight;
            int maxWidth = 1080;
            // maxHeight keeps the photo's shape at width 1080; the loop doubles while both sides
            // exceed their limits. For 4000x3000, maxHeight is 810; 2000x1500 still exceeds,
            // 1000x750 does not, so inSampleSize is 4.
            maxHeight = (int) (1080 * ((float) height / (float) width));
            int inSampleSize = 1;
            while (true) {
                if (height / inSampleSize > maxHeight && width / inSampleSize > maxWidth) {
                    inSampleSize *= 2;
                } else {
                    break;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        try {
            options.outHeight = (int) (maxHeight * 1.1);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            options.outWidth = (int) (1080 * 1.1);

            // Checked again before cropping, so no large bitmap is made or kept for a closing
            // activity.
            if (saver.activity.isFinishingOrDestroyed()) return;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);

            // The picture is landscape, so the scan rect is mapped with x and y swapped
            int offsetTop = saver.activity.scanRect.left * bitmap.getHeight() / saver.activity.previewWidth;
            int offsetLeft = saver.activity.scanRect.top * bitmap.getWidth() / saver.activity.previewHeight;
            int width = saver.activity.scanRect.width() * bitmap.getHeight() / saver.activity.previewWidth;
            int height = saver.activity.scanRect.height() * bitmap.getWidth() / saver.activity.previewHeight;
            if (saver.activity.isFinishingOrDestroyed()) {
                bitmap.recycle();
                return;
            }


            // The bitmap is landscape and scanRect portrait, so screen x maps to bitmap rows and
            // screen y to columns. With a 1000x750 bitmap, a 1080x1440 preview and scanRect
            // 30..1050 by 200..1220, the crop starts at x 138, y 20 and is 708 by 708.
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, offsetLeft, offsetTop, height, width);
            bitmap.recycle();


            Bitmap rotatedBitmap = RecognizeCarActivity.rotateBitmap(croppedBitmap, 90);


            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(pickedFile));
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
            saver.activity.recognizeButton.post(new ShowImageTask(this, rotatedBitmap, pickedFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
