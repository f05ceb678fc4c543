/*
 * Draws a view into a bitmap and saves it as a JPEG in the app cache on a background pool. A
 * separate uploadScreenShot call sends that saved file. The save must finish first, because the
 * save task sets screenShot, which uploadImage reads. A successful upload passes the returned URL
 * through UploadImgCallback to reportUpload, which sends it with the key and value.
 */
package com.dratetia.support.ad.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.view.View
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.network.AdApi
import com.dratetia.support.ad.network.PhotoUploadService
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.ActivityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ScreenShotUploader {
    /**
     * Written on a pool thread and read on the caller's thread; volatile makes the new value
     * visible there. A failed save sets it to null.
     */
    @Volatile
    internal var screenShot: File? = null

    /**
     * 缓存文件
     */
    internal fun saveBitmap(bitmap: Bitmap?, quality: Int): File? {
        val cacheDir = AdManager.config.application.cacheDir
        // The file name is fixed, so each save overwrites the previous shot.
        val shotFile = File(cacheDir, "splash_temp.jpg")
        return try {
            FileOutputStream(shotFile).use { fos ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                fos.flush()
            }
            shotFile
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 上传截图
     */
    private fun uploadImage(key: String?, value: String?) {
        // Nothing is sent until a save has succeeded.
        val screenShot = this.screenShot ?: return
        val api = ApiFactory.create(PhotoUploadService::class.java)
        val body = api.uploadImage(5, RequestBody.create(MediaType.parse("multipart/form-data"), screenShot))
        body.enqueue(UploadImgCallback(key, value))
    }

    /**
     * 上报URL
     */
    internal fun reportUpload(key: String?, value: String?, shotUrl: String?) {
        shotUrl ?: return
        // Null or blank URLs are dropped before any request.
        if (shotUrl.isBlank()) return
        val api = ApiFactory.create(AdApi::class.java)
        val call = api.requestScreenAds(
                ScreenUtils.getUserAgent(AdManager.config.application),
                UrlUtils.networkParams,
                key,
                value,
                shotUrl
        )
        call.enqueue(UploadUrlCallback())
    }

    /**
     * 上传截图
     */
    fun uploadScreenShot(key: String?, value: String?) {
        uploadImage(key, value)
    }

    /**
     * 截图并保存到缓存文件
     */
    fun captureAndUpload(view: View, quality: Int?) {
        if (ActivityUtils.isDestroyed(view.context)) return
        if (quality == null || quality < 1) return
        // Zero-size views yield no bitmap, so nothing is saved.
        val bitmap = captureView(view) ?: return
        // Only drawing runs on the calling thread, and nothing is uploaded here.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(ScreenShotSaveTask(bitmap, quality))
    }

    /**
     * 截图View
     */
    private fun captureView(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1920 view needs about 8.3 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun checkScreenShot() {
        val screenShot = screenShot ?: return
    }

}
