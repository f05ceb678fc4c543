/*
 * Supplies Pangolin ad views through three overrides of ExpressAdView. wrapView places a given
 * view under a header showing the avatar and author name from the inherited adData.
 * getDefaultWidth returns a width derived from the screen. createView builds a self-drawn card
 * from PangolinAdData with avatar, author name, title, a screen-wide image and action text.
 */
package com.dratetia.libraries.clinfo.ui.info.ads

import com.bumptech.glide.load.DecodeFormat
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.c.a.ExpressAdView
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2.ImageRequestBuilder

/**
 * desc   : 穿山甲广告模板
 */
class PangolinAdViewCreator : ExpressAdView() {

    override fun wrapView(view: View?): View? {
        // A null view produces null, and nothing is inflated.
        return if (view == null) {
            null
        } else {
            // The layout is inflated with a null parent, so it stays detached and its root gets no
            // parent-derived layout params until the caller adds it somewhere.
            val layoutView = LayoutInflater.from(view.context)
                .inflate(R.layout.ci_single_ad_pangolin_big_product, null)
            layoutView.findViewById<ImageView>(R.id.clcom_ad_uimg).let {
                ImageLoader.load(it.context, ImageRequestBuilder().apply {
                    url(adData?.avatarUrl)
                    into(it)
                    decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                }.build())
            }
            layoutView.findViewById<TextView>(R.id.clcom_ad_name).apply {
                text = adData?.authorName
            }
            // The given view is added as a child of fl_content. Android's addView throws if that
            // view already has a parent, so it must arrive detached.
            layoutView.findViewById<FrameLayout>(R.id.fl_content).addView(view)
            layoutView
        }
    }

    override fun getDefaultWidth(context: Context): Float {
        // Runs the pixel screen width through px2dp and subtracts 32 before widening to Float; for
        // example, a px2dp result of 360 gives 328.
        return (DensityUtils.px2dp(context.resources.displayMetrics.widthPixels) - 32).toFloat()
    }

    override fun createView(
        container: AdContainer2,
        parent: ViewGroup,
        data: PangolinAdData
    ): View {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.ci_forum_main_ad_layout, parent, false)
        view.findViewById<ImageView>(R.id.clcom_ad_uimg).let {
            ImageLoader.load(it.context, ImageRequestBuilder().apply {
                url(data.avatarUrl)
                into(it)
                decodeFormat(DecodeFormat.PREFER_ARGB_8888)
            }.build())
        }
        view.findViewById<TextView>(R.id.clcom_ad_name).text = data.authorName
        view.findViewById<TextView>(R.id.clcom_ad_title).text = data.name

        view.findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view).let {
            val lp = it.layoutParams
            // Width is the screen width minus 32 dp, and height follows the image ratio in integer
            // math, or width × 9 / 16 when either dimension is null. For example, a width of 984
            // gives a fallback height of 553.
            lp.width = ScreenUtils.getScreenWidth(view.context) - DensityUtils.dp2px(32)
            val ratioH = data.imageHeight
            val ratioW = data.imageWidth
            lp.height = if (ratioH != null && ratioW != null) {
                ratioH * lp.width / ratioW
            } else {
                lp.width * 9 / 16
            }
            it.layoutParams = lp
            it.bind(3, data)
        }
        view.findViewById<ImageView>(R.id.clcom_ad_img).let {
            ImageLoader.load(it.context, ImageRequestBuilder().apply {
                url(data.imageUrl)
                into(it)
            }.build())
        }
        view.findViewById<TextView>(R.id.clcom_ad_action).apply {
            text = data.actionText
        }
        return view
    }
}
