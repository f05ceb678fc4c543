/*
 * Builds feed ad views from GDT ads in two ways. createNativeView turns a NativeUnifiedADData into
 * a large-image card, or returns null when the ad has no usable cover image. createView turns a
 * GDTAdData into a card with avatar, author name, title, a screen-wide image and action text. Both
 * methods inflate their layout without attaching it to parent and fill it by looking up child
 * views by id. Their image loads go through ImageLoader and finish later.
 */
package com.dratetia.libraries.clinfo.ui.info.ads

import com.bumptech.glide.load.DecodeFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.render.GdtAdRenderer
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2.ImageRequestBuilder
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * desc   : 广点通广告模板
 */
class GdtAdViewCreator : GdtAdRenderer() {

    override fun createNativeView(
        container: AdContainer2,
        parent: ViewGroup,
        ad: NativeUnifiedADData
    ): View? {
        // cover image depends on the ad pattern type
        val imgUrl = when (ad.adPatternType) {
            1 -> {
                ad.imgUrl
            }
            // Pattern 3 takes the first entry of imgList, and getOrNull yields null on an empty
            // list instead of throwing, which leads to the null return below.
            3 -> {
                ad.imgList.getOrNull(0)
            }
            4 -> {
                ad.imgUrl
            }
            else -> {
                // Any other pattern type has no cover here, so the method returns null and builds
                // nothing.
                null
            }
        }

        // Null, empty and whitespace-only URLs all count as missing, and no view is inflated for
        // them.
        return if (imgUrl.isNullOrBlank()) {
            null
        } else {
            // The passed container's background and its 16 dp padding on every side are changed
            // only on this branch, before the layout is inflated.
            container.setBackgroundColor(0xFFFFFFFF.toInt())
            container.setPadding(
                DensityUtils.dp2px(16f),
                DensityUtils.dp2px(16f),
                DensityUtils.dp2px(16f),
                DensityUtils.dp2px(16f)
            )
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.ci_single_ad_gdt_big_product, parent, false)
            view.findViewById<ImageView>(R.id.clcom_ad_uimg).let {
                ImageLoader.load(it.context, ImageRequestBuilder().apply {
                    // Avatar and author name come from the inherited adData, not from ad, so when
                    // adData is null the url and the text are set to null.
                    url(adData?.avatarUrl)
                    into(it)
                    decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                }.build())
            }
            view.findViewById<ImageView>(R.id.clcom_ad_img).let {
                ImageLoader.load(it.context, ImageRequestBuilder().apply {
                    url(imgUrl)
                    into(it)
                }.build())
            }
            view.findViewById<TextView>(R.id.clcom_ad_name).apply {
                text = adData?.authorName
            }
            view.findViewById<TextView>(R.id.clcom_ad_title).apply {
                text = ad.title
            }
            view
        }
    }

    override fun createView(container: AdContainer2, parent: ViewGroup, data: GDTAdData): View {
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
            // Width is the screen width less 32 dp, and height keeps the image's aspect ratio in
            // integer pixels, multiplying before dividing to keep precision. For example, a 984 px
            // width and a 600×400 image give 400 × 984 / 600 = 656. When either size is null, the
            // fallback is 984 × 9 / 16 = 553.
            lp.width = ScreenUtils.getScreenWidth(view.context) - DensityUtils.dp2px(32)
            val ratioH = data.imageHeight
            val ratioW = data.imageWidth
            lp.height = if (ratioH != null && ratioW != null) {
                ratioH * lp.width / ratioW
            } else {
                lp.width * 9 / 16
            }
            // The modified params are assigned back so the new size is applied, and only then is
            // the resized wrapper bound to the data.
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
