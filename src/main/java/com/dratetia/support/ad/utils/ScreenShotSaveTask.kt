/*
 * Compresses the captured bitmap to the cache file on a pool thread, then publishes that file, or
 * null, for upload.
 */
package com.dratetia.support.ad.utils

import android.graphics.Bitmap

internal class ScreenShotSaveTask(
        private val bitmap: Bitmap,
        private val quality: Int
) : Runnable {

    override fun run() {
        val file = ScreenShotUploader.saveBitmap(bitmap, quality)
        ScreenShotUploader.screenShot = file
    }

}
