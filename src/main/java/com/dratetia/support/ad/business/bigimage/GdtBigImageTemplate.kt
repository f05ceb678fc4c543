/*
 * Renders GDT native ads into the big-image dialog layouts through three GdtAdRenderer hooks. They
 * build an image view from NativeUnifiedADData, a video layout returned as a MediaView paired with
 * its root, and an image view from wrapped GDTAdData. Each hook sizes the image wrapper to the
 * template width less 32dp and sets the title; only the two image paths load a picture through
 * ImageLoader.
 */
package com.dratetia.support.ad.business.bigimage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.gdt.render.GdtAdRenderer
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * Defaults to 80% of the application's screen width, fixed when the template is constructed; a
 * 1080 px screen gives 864.
 */
class GdtBigImageTemplate(
    private val imageWidth: Int = ((ScreenUtils.getScreenWidth(AdManager.config.application)) * 0.8f).toInt()
) : GdtAdRenderer() {
    override fun createNativeView(container: AdContainer2, parent: ViewGroup, ad: NativeUnifiedADData): View? {
        // 按广告样式类型取图片地址
        val img = when (ad.getAdPatternType()) {
            1 -> ad.getImgUrl()
            3 -> {
                val imgs = ad.getImgList()
                imgs.getOrNull(0)
            }
            4 -> ad.getImgUrl()
            else -> null
        }
        // Returning null here means no view is produced for an ad with no usable image URL, and
        // nothing is inflated.
        if (img.isNullOrBlank()) return null
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.provider_dialog_big_image_ad, parent, false)
        val ivContent = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val lp = ivContent.layoutParams
        val realWidth = imageWidth - DensityUtils.dp2px(32f)
        // Float division keeps the picture's aspect ratio before the result is truncated, so a
        // 1280x720 picture shown 768 px wide gives 432.
        val realHeight = ad.getPictureHeight() * realWidth / ad.getPictureWidth().toFloat()
        lp.width = realWidth
        lp.height = realHeight.toInt()
        ivContent.layoutParams = lp

        val imageUrl = img
        val image = view.findViewById<ImageView>(R.id.image)
        val context = image.context
        val builder = ImageRequest2.ImageRequestBuilder()
        builder.url(imageUrl)
        builder.into(image)
        ImageLoader.load(context, builder.build())

        val tvAtlasTitle = view.findViewById<TextView>(R.id.tvAtlasTitle)
        tvAtlasTitle.text = ad.getTitle()
        return view
    }

    /**
     * The video layout gets the same wrapper size and title but loads no image. The Pair hands the
     * caller both the MediaView and the inflated root.
     */
    override fun createMediaView(container: AdContainer2, parent: ViewGroup,
                                 ad: NativeUnifiedADData): Pair<MediaView, View>? {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.provider_dialog_big_image_gdt_video, parent, false)
        val ivContent = view.findViewById<AdImageWrapperView>(R.id.ivContent)

        val mvAd = view.findViewById<MediaView>(R.id.media_view)

        val lp = ivContent.layoutParams
        val realWidth = imageWidth - DensityUtils.dp2px(32f)
        val realHeight = ad.getPictureHeight() * realWidth / ad.getPictureWidth().toFloat()
        lp.width = realWidth
        lp.height = realHeight.toInt()
        ivContent.layoutParams = lp

        val tvAtlasTitle = view.findViewById<TextView>(R.id.tvAtlasTitle)
        tvAtlasTitle.text = ad.getTitle()
        return Pair(mvAd, view)
    }

    override fun createView(container: AdContainer2, parent: ViewGroup, data: GDTAdData): View {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.provider_dialog_big_image_ad, parent, false)
        val ivContent = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val lp = ivContent.layoutParams
        val realWidth = imageWidth - DensityUtils.dp2px(32f)
        val w = data.imageWidth
        val h = data.imageHeight
        // Wrapped data uses integer math and falls back to half the width when either dimension is
        // missing, so 768 px wide gives 384.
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
