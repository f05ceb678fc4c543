/*
 * A Glide bitmap transformation that runs a GPUImage filter over each bitmap, or returns the input
 * unchanged when the filter is null. The cache key, equality and hash all come from getId. Filters
 * with the same simple class name therefore count as equal and share cached results, and a null
 * filter adds the suffix "null".
 */
package com.branonex.libries.topic.listener

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class GpuImageTransformation(context: Context, private var filter: GPUImageFilter?) : BitmapTransformation() {
    private val gpuImage = GPUImage(context.applicationContext)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return if (filter == null) {
            toTransform
        } else synchronized(lock) {
            gpuImage.setImage(toTransform)
            gpuImage.setFilter(filter)
            gpuImage.bitmapWithFilterApplied
        }
    }

    fun getId(): String {
        return GpuImageTransformation::class.java.name + filter?.javaClass?.simpleName
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(getId().toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean {
        return other is GpuImageTransformation && other.getId() == getId()
    }

    override fun hashCode(): Int {
        return getId().hashCode()
    }

    companion object {
        // shared by all instances so only one filter pass runs at a time
        private val lock = Any()
    }

}
