/*
 * Renders Pangolin express ads in a dialog layout whose width is fixed when the provider is
 * constructed. getDefaultWidth reports that width in dp. createView sizes the image wrapper to
 * that width minus 32dp and takes the height from the ad's image ratio or a 2:1 fallback. It then
 * binds the data, loads imageUrl and sets the title.
 */
package com.dratetia.support.ad.business.bigimage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.pangolin.c.a.ExpressAdView
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

/**
 * Defaults to 80% of the screen width read through AdManager.config.application, so that config
 * must be set before an instance is made; e.g. 1080 * 0.8 = 864 pixels.
 */
internal class PangolinDialogBigImageProvider(private val width: Int = (ScreenUtils.getScreenWidth(AdManager.config.application) * 0.8f).toInt()) :
    ExpressAdView() {
    override fun getDefaultWidth(context: Context): Float {

        return DensityUtils.px2dp(width).toFloat()
    }

    override fun createView(container: AdContainer2, parent: ViewGroup, data: PangolinAdData): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.provider_dialog_big_image_ad, parent, false)
        val ivContent = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val layoutParams = ivContent.layoutParams
        val imageWidth = width - DensityUtils.dp2px(32f)
        // The ad's ratio is used only when both sizes are present and the width is non-zero; e.g.
        // 864 - 96 = 768 at density 3, and an 800 by 400 image gives 768 * 400 / 800 = 384.
        val imageHeight = if (data.imageHeight != null && data.imageWidth != null && data.imageWidth != 0) {
            imageWidth * data.imageHeight!! / data.imageWidth!!
        } else {
            val w = 640
            val h = 320
            imageWidth * h / w
        }
        // Both width and height are set, so the wrapper width follows the constructor width minus
        // 32dp rather than the width declared in the layout.
        layoutParams.width = imageWidth
        layoutParams.height = imageHeight
        ivContent.layoutParams = layoutParams

        ivContent.bind(3, data)

        val ivContent1 = view.findViewById<ImageView>(R.id.image)
        ImageRequest2.ImageRequestBuilder().apply {
            url(data.imageUrl)
            into(ivContent1)
        }.build().let {
            ImageLoader.load(ivContent1.context, it)
        }
        val tvAtlasTitle = view.findViewById<TextView>(R.id.tvAtlasTitle)
        tvAtlasTitle.text = data.getName()
        return view
    }


}
