package com.dratetia.support.ad.view.splash

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dratetia.support.ad.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase

/**
 * The plain splash: the ad's image over the whole slot, labelled, reported as seen at once.
 * Takes any ad with an image, so it goes last.
 */
class DefaultSplashProvider : AdDisplayBase() {

    override fun getLayoutRes(): Int = R.layout.clad_splash_default

    override fun accepts(data: AdData): Boolean = !data.imageUrl.isNullOrEmpty()

    override fun render(container: AdContainer2, data: AdData) {
        val wrapper = container.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
        val imageView = container.findViewById<ImageView>(R.id.clad_splash_image)
        wrapper.bind(AdImageWrapperView.BOTTOM_LEFT, data)
        Glide.with(container.context)
            .load(data.imageUrl)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(imageView)
        data.reportExposure(container)
        container.stateListener?.onAdShow(data)
    }
}
