/*
 * Renders any AdData into the big-image layout. render sizes the ivContent wrapper to the screen
 * width minus 24dp, taking the height from the ad's own aspect ratio or a 2:1 fallback. It then
 * binds the data, loads imageUrl into the inner image view and sets the title.
 */
package com.dratetia.support.ad.business.bigimage

import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

internal class BigImageProvider : AdDisplayBase() {
    private val layoutId = R.layout.clad_provider_big_image_ad
    override fun render(container: AdContainer2, data: AdData) {
        val atlasImage = container.findViewById<AdImageWrapperView>(R.id.ivContent)
        val layoutParams = atlasImage.layoutParams
        val imageWidth = ScreenUtils.getScreenWidth(container.context) - DensityUtils.dp2px(24)
        // The ad's ratio is used only when both sizes are present and the width is non-zero;
        // multiplying before dividing keeps precision, e.g. 1008 * 400 / 800 = 504.
        val imageHeight = if (data.imageHeight != null && data.imageWidth != null && data.imageWidth != 0) {
            imageWidth * data.imageHeight!! / data.imageWidth!!
        } else {
            // The fallback gives half the width: a 1080px screen at density 3 gives 1080 - 72 =
            // 1008, and 1008 * 320 / 640 = 504.
            val w = 640
            val h = 320
            imageWidth * h / w
        }
        // Only the height changes; the width stays as the layout declares it.
        layoutParams.height = imageHeight
        atlasImage.layoutParams = layoutParams

        atlasImage.bind(3, data)

        val ivContent = container.findViewById<ImageView>(R.id.image)
        ImageRequest2.ImageRequestBuilder().apply {
            url(data.imageUrl)
            into(ivContent)
        }.build().let {
            ImageLoader.load(ivContent.context, it)
        }
        val tvAtlasTitle = container.findViewById<TextView>(R.id.tvAtlasTitle)
        tvAtlasTitle.text = data.getName()
    }

    override fun getLayoutRes(): Int {
        return layoutId
    }

    /**
     * Returns true for every input, so this provider never rejects an ad.
     */
    override fun accepts(data: AdData): Boolean {
        return true
    }
}
