/*
 * Renders Baidu ads into the big-image dialog layout through two BaiduAdRenderer entry points:
 * createView reads getters off a ReflectiveTarget, and buildAdView reads a BaiduAdData. Both size
 * the image wrapper to the template width less 32dp, fall back to half that width as the height
 * when no ratio is known, load the main image through ImageLoader and set the title text. Only
 * createView also loads a label image.
 */
package com.dratetia.support.ad.business.bigimage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.media.ReflectiveTarget
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.baidu.BaiduAdData
import com.dratetia.support.ad.baidu.render.BaiduAdRenderer
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.transform.CacheMode
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

/**
 * Defaults to 80% of the configured application's screen width, computed once when the template is
 * constructed; a 1080 px screen gives 864.
 */
class BaiduBigImageTemplate(
    private val imageWidth: Int = ((ScreenUtils.getScreenWidth(AdManager.config.application)) * 0.8f).toInt()
) : BaiduAdRenderer() {
    override fun createView(container: AdContainer2, ad: ReflectiveTarget): View? {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.provider_dialog_big_image_ad, parent, false)
        val ivContent = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val ivLabel = view.findViewById<ImageView>(R.id.ad_logo)
        val lp = ivContent.layoutParams
        lp.width = imageWidth - DensityUtils.dp2px(32f)
        // getStatus and getCode act as height and width here, and both must be positive for their
        // ratio to be used. A width of 768 with 400 and 800 gives 384; otherwise the height is
        // half the width.
        if (ad.getStatus() > 0 && ad.getCode() > 0) {
            lp.height = lp.width * ad.getStatus() / ad.getCode()
        } else {
            lp.height = lp.width * 320 / 640
        }
        ivContent.layoutParams = lp

        // The image URL comes from getVersion when it is not blank, then from the first entry of
        // getItems, and otherwise is an empty string.
        val imageUrl = ad.getVersion().let {
            if (!it.isNullOrBlank()) {
                ad.getVersion()
            } else {
                if (ad.getItems().isNotEmpty()) {
                    val imgs = ad.getItems()
                    imgs[0]
                } else {
                    ""
                }
            }
        }

        val image = view.findViewById<ImageView>(R.id.image)
        val context = image.context
        val builder = ImageRequest2.ImageRequestBuilder()
        builder.url(imageUrl)
        builder.into(image)
        ImageLoader.load(context, builder.build())


        val tvAtlasTitle = view.findViewById<TextView>(R.id.tvAtlasTitle)
        tvAtlasTitle.text = ad.getDescription()
        // getName here holds the URL of a label image, which is loaded with CacheMode.SOURCE; when
        // it is blank, the label view is hidden.
        if (!ad.getName().isNullOrBlank()) {
            ivLabel.visibility = View.VISIBLE
            val context1 = container.context
            val builder1 = ImageRequest2.ImageRequestBuilder()
            builder1.url(ad.getName())
            builder1.cacheMode(CacheMode.SOURCE)
            builder1.into(ivLabel)
            ImageLoader.load(context1, builder1.build())
        } else {
            ivLabel.visibility = View.GONE
        }
        return view
    }

    override fun buildAdView(
        container: AdContainer2,
        parent: ViewGroup,
        data: BaiduAdData
    ): View {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.provider_dialog_big_image_ad, parent, false)
        val ivContent = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val lp = ivContent.layoutParams
        val realWidth = imageWidth - DensityUtils.dp2px(32f)
        val w = data.imageWidth
        val h = data.imageHeight
        // The height keeps the ad's aspect ratio only when both dimensions are known. Multiplying
        // before the integer division keeps precision: 720 * 768 / 1280 = 432.
        val realHeight = if (w != null && h != null) {
            h * realWidth / w
        } else {
            realWidth * 320 / 640
        }
        lp.width = realWidth
        lp.height = realHeight
        ivContent.layoutParams = lp

        ivContent.bind(3, data)
        val imageUrl = data.getImageUrl()
        val image = view.findViewById<ImageView>(R.id.image)
        val context = image.context
        val builder = ImageRequest2.ImageRequestBuilder()
        builder.url(imageUrl)
        builder.into(image)
        ImageLoader.load(context, builder.build())

        val tvAtlasTitle = view.findViewById<TextView>(R.id.tvAtlasTitle)
        tvAtlasTitle.text = data.getName()
        return view
    }
}
