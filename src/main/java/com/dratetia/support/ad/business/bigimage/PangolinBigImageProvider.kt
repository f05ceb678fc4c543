/*
 * Renders Pangolin express ads in the big-image layout at full screen width. createView inflates
 * the layout and gives the ivContent wrapper a height of half of (screen width minus 24dp). It
 * then binds the data, loads imageUrl into the inner image and sets the title. getDefaultWidth
 * reports the whole screen width in dp, wider than the image.
 */
package com.dratetia.support.ad.business.bigimage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.pangolin.c.a.ExpressAdView
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

internal class PangolinBigImageProvider : ExpressAdView() {
    override fun createView(container: AdContainer2, parent: ViewGroup, data: PangolinAdData): View {
        val bigImageView =
            LayoutInflater.from(container.context).inflate(R.layout.clad_provider_big_image_ad, parent, false).apply {
                val atlasImage = findViewById<AdImageWrapperView>(R.id.ivContent)
                val layoutParams = atlasImage.layoutParams
                val imageWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(24)
                // The data's own image size is ignored; the 640 by 320 ratio yields half the
                // width, e.g. 1008 * 320 / 640 = 504 pixels.
                val imageHeight = run {
                    val w = 640
                    val h = 320
                    imageWidth * h / w
                }
                layoutParams.height = imageHeight
                atlasImage.layoutParams = layoutParams
                // Called after the resized layoutParams are set back on the wrapper.
                atlasImage.bind(3, data)

                val ivContent = findViewById<ImageView>(R.id.image)
                ImageRequest2.ImageRequestBuilder().apply {
                    url(data.imageUrl)
                    into(ivContent)
                }.build().let {
                    ImageLoader.load(ivContent.context, it)
                }
                val tvAtlasTitle = findViewById<TextView>(R.id.tvAtlasTitle)
                tvAtlasTitle.text = data.getName()
            }
        return bigImageView
    }

    /**
     * Converts the display width from pixels to dp, then to Float; e.g. 1080px at density 3 gives
     * 360.
     */
    override fun getDefaultWidth(context: Context): Float {
        return DensityUtils.px2dp(context.resources.displayMetrics.widthPixels).toFloat()
    }
}
