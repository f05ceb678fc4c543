/*
 * Builds community-styled views for Pangolin ads. wrapView puts a ready express ad view under an
 * avatar-and-name header in a large layout. createView fills a reply-styled layout from
 * PangolinAdData with an image box scaled to the screen. getDefaultWidth gives the express ad
 * width in dp. A null or empty avatar URL or author name falls back to values from PromoContent.
 */
package com.dratetia.libraries.clcommunity.ad

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.util.PromoContent
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.c.a.ExpressAdView
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.facebook.drawee.view.SimpleDraweeView

class PangolinAdViewFactory : ExpressAdView() {

    override fun wrapView(expressView: View?): View? {
        // A null express view yields null.
        return expressView?.let {
            // Inflated with a null parent, so the layout_ attributes on the layout's root are not
            // applied.
            LayoutInflater.from(it.context).inflate(R.layout.clcom_single_ad_pangolin_big, null).apply {
                findViewById<SimpleDraweeView>(R.id.ivHead).setImageURI(adData?.avatarUrl?.takeIf { it.isNotEmpty() } ?: PromoContent.nextImageUrl())
                findViewById<TextView>(R.id.clcom_ad_name).text = adData?.authorName?.takeIf { it.isNotEmpty() } ?: PromoContent.nextPromoName()
                // addView throws IllegalStateException if expressView is already attached to
                // another parent.
                findViewById<FrameLayout>(R.id.fl_content).addView(expressView)
            }
        }
    }

    override fun createView(container: AdContainer2, parent: ViewGroup, data: PangolinAdData): View {
        return LayoutInflater.from(container.context).inflate(R.layout.clcom_reply_single_ad, parent, false).apply {
            findViewById<SimpleDraweeView>(R.id.ivHead).setImageURI(data.avatarUrl?.takeIf { it.isNotEmpty() } ?: PromoContent.nextImageUrl())
            findViewById<TextView>(R.id.clcom_ad_name).text = data.authorName?.takeIf { it.isNotEmpty() } ?: PromoContent.nextPromoName()
            findViewById<TextView>(R.id.clcom_ad_content).text = data.name
            // Image box width is the screen width in px minus 90 dp.
            val width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(90)
            findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view).apply {
                // Height keeps the aspect ratio: a 600x400 image at width 990 gives 400*990/600 =
                // 660. A missing size or a zero width falls back to 16:9.
                val height = if (data.imageWidth != null && data.imageHeight != null && data.imageWidth != 0) {
                    data.imageHeight!! * width / data.imageWidth!!
                } else {
                    width * 9 / 16
                }
                // Assigning layoutParams back makes the wrapper request a new layout with the new
                // size.
                layoutParams = layoutParams.apply {
                    this.width = width
                    this.height = height
                }
            }.bind(3, data)
            val imageView = findViewById<ImageView>(R.id.clcom_ad_img)
            ImageLoader.load(imageView.context, ImageRequest2.ImageRequestBuilder().url(data.imageUrl).into(imageView).build())
        }
    }

    override fun getDefaultWidth(context: Context): Float {
        val widthDp = DensityUtils.px2dp(context.resources.displayMetrics.widthPixels)
        // Screen width in dp minus 64, so a 360 dp wide screen gives 296.
        return widthDp - 64
    }
}
