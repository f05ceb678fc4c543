/*
 * Builds the flow-style GDT ad card, with image, title and body text, from one layout shared by
 * both paths. createNativeView picks a cover URL from a NativeUnifiedADData by pattern type and
 * returns null without inflating anything when none is found; otherwise it fills the logo, image,
 * title and description. createView fills the card from GDTAdData and decides between showing
 * title and body text only after the title has been laid out. When createView has no image URL, it
 * hides the card instead of returning null.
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
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.render.GdtAdRenderer
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2.ImageRequestBuilder
import com.qq.e.ads.nativ.NativeUnifiedADData

class GdtFlowAdViewCreator : GdtAdRenderer() {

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
            // Pattern 3 uses the first image of imgList, and an empty list gives null rather than
            // an exception.
            3 -> {
                ad.imgList.getOrNull(0)
            }
            4 -> {
                ad.imgUrl
            }
            else -> {
                // Other pattern types yield null, so no card is built for them.
                null
            }
        }

        return if (imgUrl.isNullOrBlank()) {
            null
        } else {
            LayoutInflater.from(container.context)
                .inflate(R.layout.ci_product_flow_ad, parent, false).apply {
                    val wrapperView = this.findViewById<AdImageWrapperView>(R.id.wrapper_view)
                    // setAdLogoUrl is called only for a non-null, non-blank icon URL, and is
                    // skipped otherwise.
                    ad.iconUrl?.let {
                        if (it.isNotBlank()) {
                            wrapperView.setAdLogoUrl(it)
                        }
                    }
                    // The cover load uses the container's context and completes asynchronously
                    // after the view is returned.
                    ImageLoader.load(container.context, ImageRequestBuilder().apply {
                        url(imgUrl)
                        into(findViewById<ImageView>(R.id.ivSingle))
                    }.build())

                    findViewById<TextView>(R.id.tvSingleTitle).text = ad.title
                    findViewById<TextView>(R.id.cl_msg_cotent).text = ad.desc
                }
        }
    }

    override fun createView(container: AdContainer2, parent: ViewGroup, data: GDTAdData): View {
        val convertView =
            LayoutInflater.from(container.context)
                .inflate(R.layout.ci_product_flow_ad, parent, false).apply {
                    findViewById<AdImageWrapperView>(R.id.wrapper_view)
                        .bind(2, data)
                    findViewById<TextView>(R.id.tvSrc).apply {
                        text = AdHelper.getDisplayName(data)
                    }
                    val imageView = findViewById<ImageView>(R.id.ivSingle)
                    // A null imageUrl sets the root to GONE, but the view is still returned, so
                    // the caller gets a hidden card rather than null. A blank but non-null URL
                    // still takes the loading branch.
                    if (data.imageUrl != null) {
                        ImageLoader.load(imageView.context, ImageRequestBuilder().apply {
                            url(data.imageUrl)
                            this.into(imageView)
                            placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
                        }.build())
                        val title = findViewById<TextView>(R.id.tvSingleTitle)
                        val content = findViewById<TextView>(R.id.cl_msg_cotent)
                        if (!data.name.isNullOrBlank()) {
                            title.text = data.name
                            // lineCount is only known after layout, so the check runs in a posted
                            // message. A title that fits on one line leaves room for the body
                            // text, while a wrapped title clears the body to an empty string.
                            title.post {
                                if (title.lineCount < 2) {
                                    content.text = data.text
                                } else {
                                    content.text = ""
                                }
                            }
                        } else {
                            // Without a name, the body text moves into the title slot and the body
                            // view is not written.
                            title.text = data.text ?: ""
                        }
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
        return convertView
    }
}
