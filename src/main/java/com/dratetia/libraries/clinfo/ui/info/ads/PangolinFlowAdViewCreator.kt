/*
 * Builds the Pangolin flow ad card: an image wrapper bound to the ad, a source label, a cover
 * image with a placeholder while it loads, and a title with optional body text. When the ad has no
 * image URL, the card is returned hidden rather than omitted.
 */
package com.dratetia.libraries.clinfo.ui.info.ads

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.widget.ad.AdHelper
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.c.a.ExpressAdView
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2.ImageRequestBuilder

/**
 * desc   : 穿山甲信息流广告模板
 */
class PangolinFlowAdViewCreator : ExpressAdView() {
    override fun createView(container: AdContainer2, parent: ViewGroup, data: PangolinAdData): View {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.ci_product_flow_ad, parent, false)
        view.findViewById<AdImageWrapperView>(R.id.wrapper_view)
            .bind(2, data)
        view.findViewById<TextView>(R.id.tvSrc).apply {
            text = AdHelper.getDisplayName(data)
        }
        val imageView = view.findViewById<ImageView>(R.id.ivSingle)
        // Only a null imageUrl hides the view; an empty string still starts a load.
        if (data.imageUrl != null) {
            ImageLoader.load(imageView.context, ImageRequestBuilder().apply {
                url(data.imageUrl)
                this.into(imageView)
                placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
            }.build())
            val title = view.findViewById<TextView>(R.id.tvSingleTitle)
            val content = view.findViewById<TextView>(R.id.cl_msg_cotent)
            if (!data.name.isNullOrBlank()) {
                title.text = data.name
                // Runs after layout so that lineCount is set. A one-line title shows the body
                // text, while a title of two or more lines clears it.
                title.post {
                    if (title.lineCount < 2) {
                        content.text = data.text
                    } else {
                        content.text = ""
                    }
                }
            } else {
                // With no usable name, the body text is shown as the title, or an empty string
                // when it is null.
                title.text = data.text ?: ""
            }
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
        return view
    }
}
