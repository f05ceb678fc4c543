/*
 * Builds the views for GDT ads in the community feed. createView fills a reply-styled layout from
 * GDTAdData and sizes its image box to the screen. createNativeView fills a large-image layout
 * from a native unified ad, or returns null when the ad has no usable image. A null or empty
 * avatar URL or author name falls back to values from PromoContent.
 */
package com.dratetia.libraries.clcommunity.ad

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.util.PromoContent
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.render.GdtAdRenderer
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.facebook.drawee.view.SimpleDraweeView
import com.qq.e.ads.nativ.NativeUnifiedADData

class GdtAdViewFactory : GdtAdRenderer() {
    override fun createView(container: AdContainer2, parent: ViewGroup, data: GDTAdData): View {
        return LayoutInflater.from(container.context).inflate(R.layout.clcom_reply_single_ad, parent, false).apply {
            findViewById<SimpleDraweeView>(R.id.ivHead).setImageURI(data.avatarUrl?.takeIf { it.isNotEmpty() } ?: PromoContent.nextImageUrl())
            findViewById<TextView>(R.id.clcom_ad_name).text = data.authorName?.takeIf { it.isNotEmpty() } ?: PromoContent.nextPromoName()
            findViewById<TextView>(R.id.clcom_ad_content).text = data.name
            // Image box width is the screen width in px minus 90 dp.
            val width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(90)
            findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view).apply {
                // Height keeps the ad's aspect ratio: a 1280x720 image at width 990 gives
                // 720*990/1280 = 556. A missing size or a zero width falls back to 16:9, and
                // 990*9/16 also gives 556 after integer division.
                val height = if (data.imageWidth != null && data.imageHeight != null && data.imageWidth != 0) {
                    data.imageHeight!! * width / data.imageWidth!!
                } else {
                    width * 9 / 16
                }
                // Assigning layoutParams back, not just mutating it, makes the view request a new
                // layout.
                layoutParams = layoutParams.apply {
                    this.width = width
                    this.height = height
                }
            }.bind(3, data)
            val imageView = findViewById<ImageView>(R.id.clcom_ad_img)
            // The ad image loads into clcom_ad_img after the wrapper is sized and bound.
            ImageLoader.load(imageView.context, ImageRequest2.ImageRequestBuilder().url(data.imageUrl).into(imageView).build())
        }
    }

    override fun createNativeView(container: AdContainer2, parent: ViewGroup, ad: NativeUnifiedADData): View? {
        // Pattern types 1 and 4 use imgUrl, and type 3 uses the first entry of imgList. An empty
        // list or any other type gives null.
        val url = when (ad.adPatternType) {
            1 -> ad.imgUrl
            3 -> ad.imgList.getOrNull(0)
            4 -> ad.imgUrl
            else -> null
        }
        // When there is no image URL, the method returns null before the container is styled.
        if (url.isNullOrBlank()) {
            return null
        }
        // The container gets a white background and 16 dp padding on each side except the bottom,
        // which gets 8 dp.
        container.apply {
            setBackgroundColor(Color.WHITE)
            setPadding(DensityUtils.dp2px(16f), DensityUtils.dp2px(16f), DensityUtils.dp2px(16f), DensityUtils.dp2px(8f))
        }
        return LayoutInflater.from(container.context).inflate(R.layout.clcom_single_ad_gdt_big, parent, false).apply {
            ImageLoader.load(container.context, ImageRequest2.ImageRequestBuilder().url(url).into(findViewById<ImageView>(R.id.clcom_ad_img)).build())
            val imageView = findViewById<ImageView>(R.id.clcom_ad_img)
            ImageLoader.load(imageView.context, ImageRequest2.ImageRequestBuilder().url(url).into(imageView).build())
            // adData comes from the base renderer. When it is null, the PromoContent fallbacks
            // fill the avatar and name.
            findViewById<SimpleDraweeView>(R.id.ivHead).setImageURI(adData?.avatarUrl?.takeIf { it.isNotEmpty() } ?: PromoContent.nextImageUrl())
            findViewById<TextView>(R.id.clcom_ad_name).text = adData?.authorName?.takeIf { it.isNotEmpty() } ?: PromoContent.nextPromoName()
            // The ad title goes into the content text.
            findViewById<TextView>(R.id.clcom_ad_content).text = ad.title
        }
    }
}
