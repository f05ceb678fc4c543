/*
 * Loads a remote or local image into an ImageView. Web addresses are first rewritten through
 * ImageUrlUtils.buildUrl with a 75dp size, then handed to ImageLoader with center cropping, a
 * light grey placeholder and CacheMode.NONE.
 */
package com.dratetia.support.clchelunhelper.common

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.transform.CacheMode
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest
import com.branonex.libries.topic.compose.ImageUrlUtils

object ImageLoadHelper {

    private val PLACEHOLDER: Drawable = ColorDrawable(0xFFE9E9E9.toInt())

    fun loadImage(view: ImageView?, url: String) {
        if (view == null) return
        val imageUrl = if (!TextUtils.isEmpty(url)
            && (url.startsWith("http") || url.startsWith("https"))
        ) {
            ImageUrlUtils.buildUrl(view.context, url, DensityUtils.dp2px(75f))
        } else {
            url
        }
        ImageLoader.load(
            view.context,
            ImageRequest.ImageRequestBuilder().run {
                url(imageUrl)
                into(view)
                centerCrop()
                placeholder(PLACEHOLDER)
                cacheMode(CacheMode.NONE)
                build()
            }
        )
    }

}
