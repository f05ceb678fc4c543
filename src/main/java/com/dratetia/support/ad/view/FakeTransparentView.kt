package com.dratetia.support.ad.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * The image of a "transparent" ad: it fills the slot so that the ad looks like part of the page
 * underneath; [adId] names the ad it shows.
 */
class FakeTransparentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var adId: String? = null

    /** the image shown, by URL */
    var imageUrl: String? = null
        private set

    fun setImage(url: String) {
        imageUrl = url
        scaleType = ScaleType.CENTER_CROP
        Glide.with(context).load(url).into(this)
    }
}
