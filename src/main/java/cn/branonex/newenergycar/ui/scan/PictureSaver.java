/*
 * Takes the bytes of a captured photo, names a file in the public Pictures directory after the
 * current time (yyyyMMddHHmmss.jpg), and starts a new thread running SaveImageTask, so decoding,
 * cropping and writing stay off the main thread.
 */
package cn.branonex.newenergycar.ui.scan;

import android.hardware.Camera;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Date;

/**
 * 保存图片
 */
class PictureSaver implements Camera.PictureCallback {

    final RecognizeCarActivity activity;

    PictureSaver(RecognizeCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        {
            String fileLocation =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            + File.separator + DateFormat.format("yyyyMMddHHmmss", new Date()).toString() + ".jpg";

            int rotation = activity.cameraIndex;
            new Thread(new SaveImageTask(this, fileLocation, data)).start();
        }
    }
}
