package cn.branonex.newenergycar.ui.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the crop screen: EXIF rotation, quiet closing, and jobs run off the main thread
 * behind a progress dialog.
 */
public final class CropUtil {

    private CropUtil() {
    }

    /** EXIF orientation tag value of the image, ORIENTATION_UNDEFINED when it cannot be read. */
    public static int readExif(ContentResolver resolver, Uri uri) {
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return ExifInterface.ORIENTATION_UNDEFINED;
            }
            return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | RuntimeException e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        } finally {
            closeSilently(in);
        }
    }

    public static int exifToDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
            // nothing to do
        }
    }

    /**
     * Shows a progress dialog with the message, runs the job on a new thread and dismisses the
     * dialog through the handler when the job is done.
     */
    public static void runWithProgress(Activity activity, String title, String message, final Runnable job, final Handler handler) {
        final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                try {
                                    dialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    // the window is gone with its activity
                                }
                            }
                        }
                    });
                }
            }
        }, "crop-job").start();
    }
}
