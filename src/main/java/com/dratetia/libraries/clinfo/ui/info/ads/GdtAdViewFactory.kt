/*
 * Builds feed-styled views for GDT ads along two paths. createNativeView handles unified native
 * ads: it picks one image URL by pattern type and returns null when there is none. Otherwise it
 * styles the container and fills an inflated layout with images and title. createView handles
 * GDTAdData: it sizes a 16:9 image wrapper to the screen width and fills in title, image and
 * action text.
 */
package com.dratetia.libraries.clinfo.ui.info.ads

import android.graphics.Color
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

class GdtAdViewFactory : GdtAdRenderer() {
    override fun createNativeView(
        container: AdContainer2,
        parent: ViewGroup,
        ad: NativeUnifiedADData
    ): View? {
        // Pattern types 1 and 4 use imgUrl, type 3 uses the first entry of imgList (null when the
        // list is empty), and any other type yields no URL.
        var imageUrl: String? = null
        // ad pattern types: 1 and 4 carry a single image, 3 carries an image list
        when (ad.adPatternType) {
            1 -> {
                imageUrl = ad.imgUrl
            }
            3 -> {
                imageUrl = ad.imgList.getOrNull(0)
            }
            4 -> {
                imageUrl = ad.imgUrl
            }
            else -> imageUrl = null
        }
        // A null or blank URL returns null before the container is touched, so an ad without an
        // image gets no view and no white background or padding.
        if (imageUrl.isNullOrBlank()) {
            return null
        }
        container.setBackgroundColor(Color.WHITE)
        container.setPadding(
            DensityUtils.dp2px(10f),
            DensityUtils.dp2px(0f),
            DensityUtils.dp2px(10f),
            DensityUtils.dp2px(0f)
        )
        // Inflated against parent for its layout params but not attached; the caller receives
        // root.
        val root = LayoutInflater.from(container.context)
            .inflate(R.layout.clinfo_main_ad_layout_gdt, parent, false)

        root.findViewById<ImageView>(R.id.clcom_ad_img).apply {
            val request = ImageRequestBuilder()
            request.url(adData?.avatarUrl)
            request.into(this)
            request.circle()
            ImageLoader.load(context, request.build())
        }

        root.findViewById<ImageView>(R.id.clcom_ad_img).apply {
            val request = ImageRequestBuilder()
            request.url(imageUrl)
            request.into(this)
            ImageLoader.load(context, request.build())
        }

        // The title comes straight from the native ad data.
        root.findViewById<TextView>(R.id.ci_ad_title).apply {
            text = ad.title
        }

        return root
    }

    override fun createView(container: AdContainer2, parent: ViewGroup, data: GDTAdData): View {
        val root = LayoutInflater.from(container.context)
            .inflate(R.layout.clinfo_main_ad_layout, parent, false)

        root.findViewById<TextView>(R.id.ci_ad_title).apply {
            text = data.name
        }

        root.findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view).apply {
            val layoutParams = this.layoutParams
            // Width is the screen width minus 20 dp; height is width times 9 over 16 in integer
            // math, so a 1020 px width gives 9180 / 16 = 573 px with the fraction dropped.
            val width = ScreenUtils.getScreenWidth(root.context) - DensityUtils.dp2px(20)
            val height = width * 9 / 16
            layoutParams.width = width
            layoutParams.height = height
            this.layoutParams = layoutParams
            bind(3, data)
        }

        root.findViewById<ImageView>(R.id.clcom_ad_img).apply {
            val request = ImageRequestBuilder()
            request.url(data.imageUrl)
            request.into(this)
            ImageLoader.load(context, request.build())
        }

        root.findViewById<TextView>(R.id.clcom_ad_action).apply {
            val actionText = data.actionText
            // Falls back to the fixed label "去看看" when the ad supplies no action text or an empty
            // one.
            text = if (actionText.isNullOrEmpty()) "去看看" else actionText
        }
        return root
    }
}
