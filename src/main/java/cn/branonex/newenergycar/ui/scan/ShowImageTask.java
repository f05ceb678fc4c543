/*
 * Queued by View.post, so it already runs on the main thread and runOnUiThread executes the
 * ShowImageUiRunnable at once.
 */
package cn.branonex.newenergycar.ui.scan;

import android.graphics.Bitmap;

import java.io.File;

class ShowImageTask implements Runnable {

    final SaveImageTask task;
    final Bitmap bitmap;
    final File file;

    ShowImageTask(SaveImageTask task, Bitmap bitmap, File file) {
        this.task = task;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {
        task.saver.activity.runOnUiThread(new ShowImageUiRunnable(this));
    }
}
