/*
 * Runs a filter over a batch of photos on a background thread and reports the resulting paths and
 * the load state through LiveData. compressPhotos sets the state to loading with setValue, so it
 * must be called on the main thread. A worker thread then walks the photos in order, keeping each
 * original path or writing a filtered JPEG. It posts the full path list, one path per photo in
 * input order, before posting success.
 */
package com.branonex.libries.topic.compose

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.model.PhotoModel
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * 图片压缩，主要做的是多个图片的压缩
 */
class PhotoCompressor(private val context: Context) {
    private val resultPaths = MutableLiveData<ArrayList<String>>()
    private var loadState = MutableLiveData<LoadState>()
    private val gpuImage: GPUImage = GPUImage(context)

    fun observeLoadState(): LiveData<LoadState> {
        return loadState
    }

    fun observeResultPaths(): LiveData<ArrayList<String>> {
        return resultPaths
    }

    fun compressPhotos(
        folderName: String,
        photos: ArrayList<PhotoModel>,
        filter: GPUImageFilter?
    ) {
        loadState.value = LoadState.loading()
        thread {
            val pathList: ArrayList<String> = ArrayList()
            // A photo passes through untouched when there is no filter, when the filter's class
            // has the same simple name as plain GPUImageFilter, or when the photo is a GIF.
            photos.forEach { photo ->
                val targetImage = if (filter == null || filter.javaClass.simpleName == GPUImageFilter::class.java.simpleName ||
                    photo.isGif
                ) {
                    photo.path
                } else {
                    compressPhoto(photo, filter, folderName)
                }
                pathList.add(targetImage)
            }

            resultPaths.postValue(pathList)
            loadState.postValue(LoadState.success())
        }
    }

    private fun compressPhoto(
        photo: PhotoModel,
        filter: GPUImageFilter,
        folderName: String
    ): String {
        val compressedName = System.currentTimeMillis().toString()
        val sourceBitmap = BitmapFactory.decodeFile(photo.path)
        // If the file can't be decoded or the write fails, the original path is returned, so the
        // caller still gets one path for this photo.
        if (sourceBitmap != null) {
            gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE)
            gpuImage.setImage(sourceBitmap)
            gpuImage.setFilter(filter)
            val compressedBitmap = gpuImage.getBitmapWithFilterApplied()
            val targetFile = File(folderName, compressedName)
            sourceBitmap.recycle()
            try {
                targetFile.parentFile.mkdirs()
                FileOutputStream(targetFile).use { fos ->
                    compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    compressedBitmap.recycle()
                }
                return targetFile.absolutePath
            } catch (ex: Throwable) {
                ex.printStackTrace()
                return photo.path
            }
        }
        return photo.path
    }
}
