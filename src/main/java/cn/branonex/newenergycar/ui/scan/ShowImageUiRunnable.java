/*
 * Shows the cropped bitmap over the scan square, uploads the saved file and stops the preview; if
 * the activity is closing it only recycles the bitmap, which nothing else uses then.
 */
package cn.branonex.newenergycar.ui.scan;

import android.view.View;

class ShowImageUiRunnable implements Runnable {

    final ShowImageTask showTask;

    ShowImageUiRunnable(ShowImageTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        if (showTask.task.saver.activity.isFinishingOrDestroyed()) {
            showTask.bitmap.recycle();
            return;
        }
        showTask.task.saver.activity.resultImage.setImageBitmap(showTask.bitmap);
        showTask.task.saver.activity.resultImage.setVisibility(View.VISIBLE);
        showTask.task.saver.activity.uploadImage(showTask.file);
        showTask.task.saver.activity.cameraHelper.stopPreview();
    }
}
