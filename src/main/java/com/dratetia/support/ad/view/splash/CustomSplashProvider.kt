package com.dratetia.support.ad.view.splash

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dratetia.support.ad.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase

/**
 * The maker's own full-screen splash ("current_custom_view"): the image is shown from the ad
 * server's answer; a click opens the ad and then [Listener.onFinish] lets the start page go on;
 * an image that fails to load calls [Listener.onError].
 */
class CustomSplashProvider(private val listener: Listener?) : AdDisplayBase() {

    interface Listener {
        fun onFinish()

        fun onError()
    }

    companion object {
        const val VIEW_TYPE = "current_custom_view"
    }

    override fun getLayoutRes(): Int = R.layout.clad_splash_default

    override fun accepts(data: AdData): Boolean =
        data is CLAdData && data.viewType == VIEW_TYPE && data.showType() != ShowType.Web

    override fun render(container: AdContainer2, data: AdData) {
        val wrapper = container.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
        val imageView = container.findViewById<ImageView>(R.id.clad_splash_image)
        wrapper.bind(AdImageWrapperView.BOTTOM_LEFT, data)
        Glide.with(container.context)
            .load(data.imageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    listener?.onError()
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    data.reportExposure(container)
                    container.stateListener?.onAdShow(data)
                    return false
                }
            })
            .into(imageView)
        imageView.setOnClickListener {
            data.reportClick(container)
            container.stateListener?.onAdClick(data)
            data.handleClick(container)
            listener?.onFinish()
        }
    }
}
