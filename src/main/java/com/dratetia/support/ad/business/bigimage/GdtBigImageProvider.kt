/*
 * Builds big-image ad views for GDT ads in three ways. createNativeView picks an image URL by
 * adPatternType and returns null when none is usable. Otherwise it inflates the big-image layout,
 * scales the wrapper to the ad's picture ratio, loads the image and sets the title.
 * createMediaView inflates a video layout and returns its MediaView paired with the root view.
 * createView handles GDTAdData at a fixed 2:1 size, binds the data and loads its imageUrl.
 */
package com.dratetia.support.ad.business.bigimage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.gdt.render.GdtAdRenderer
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeUnifiedADData

internal class GdtBigImageProvider : GdtAdRenderer() {
    override fun createNativeView(
        container: AdContainer2,
        parent: ViewGroup,
        ad: NativeUnifiedADData
    ): View? {
        // Pattern types 1 and 4 use imgUrl, type 3 uses the first imgList entry (null if the list
        // is empty), and any other type yields null.
        val imgUrl = when (ad.adPatternType) {
            1 -> {
                ad.imgUrl
            }
            3 -> {
                ad.imgList.getOrNull(0)
            }
            4 -> {
                ad.imgUrl
            }
            else -> null
        }
        // A null or blank URL makes the method return null, so no view is inflated for this ad.
        if (imgUrl.isNullOrBlank()) {
            return null
        }
        val bigImageView =
            LayoutInflater.from(container.context).inflate(R.layout.clad_provider_big_image_ad, parent, false).apply {
                val atlasImage = findViewById<AdImageWrapperView>(R.id.ivContent)
                val layoutParams = atlasImage.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(24)
                // width * pictureHeight is computed as an Int, converted to Float for the
                // division, and the result is truncated, e.g. 1008 * 720 / 1280 = 567.
                layoutParams.height = ((layoutParams.width * ad.pictureHeight).toFloat() / ad.pictureWidth).toInt()
                atlasImage.layoutParams = layoutParams
                val image = findViewById<ImageView>(R.id.image)
                ImageRequest2.ImageRequestBuilder().apply {
                    url(imgUrl)
                    into(image)
                }.build().let {
                    ImageLoader.load(image.context, it)
                }
                val tvAtlasTitle = findViewById<TextView>(R.id.tvAtlasTitle)
                tvAtlasTitle.text = ad.title
            }
        return bigImageView
    }

    override fun createMediaView(
        container: AdContainer2,
        parent: ViewGroup,
        ad: NativeUnifiedADData
    ): Pair<MediaView?, View?>? {
        // Declared outside apply and assigned inside it; apply runs its block exactly once in
        // place, so the val is definitely assigned before the return.
        val mediaView: MediaView
        val bigImageView =
            LayoutInflater.from(container.context).inflate(R.layout.provider_dialog_big_image_gdt_video, parent, false)
                .apply {
                    val atlasImage = findViewById<AdImageWrapperView>(R.id.ivContent)
                    mediaView = findViewById(R.id.media_view)
                    val layoutParams = atlasImage.layoutParams as ViewGroup.LayoutParams
                    // The width here comes from displayMetrics.widthPixels and the Float dp2px
                    // overload, not from ScreenUtils as in the other two methods.
                    layoutParams.width = context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(24f)
                    layoutParams.height = ((layoutParams.width * ad.pictureHeight).toFloat() / ad.pictureWidth).toInt()
                    atlasImage.layoutParams = layoutParams

                    // No image request is made in this method; only the title is set on the
                    // inflated layout.
                    val tvAtlasTitle = findViewById<TextView>(R.id.tvAtlasTitle)
                    tvAtlasTitle.text = ad.title
                }
        // The first element is the MediaView found in the inflated layout, and the second is the
        // inflated root.
        return mediaView to bigImageView
    }

    override fun createView(
        container: AdContainer2,
        parent: ViewGroup,
        data: GDTAdData
    ): View {
        val bigImageView =
            LayoutInflater.from(container.context).inflate(R.layout.clad_provider_big_image_ad, parent, false).apply {
                val atlasImage = findViewById<AdImageWrapperView>(R.id.ivContent)
                val layoutParams = atlasImage.layoutParams
                val imageWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(24)
                // The size of data is not consulted; the height is half the width, e.g. 1008 * 320
                // / 640 = 504.
                val imageHeight = run {
                    val w = 640
                    val h = 320
                    imageWidth * h / w
                }
                layoutParams.height = imageHeight
                atlasImage.layoutParams = layoutParams
                // Binding happens only after the resized layoutParams are set back on the wrapper.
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


}
