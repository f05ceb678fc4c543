/*
 * Builds one feed-style ad item from an AdData. It inflates an item layout, fills the title, body
 * text, image and source label, wires clicks to report and then handle the ad, and adds the item
 * to this container.
 */
package com.dratetia.support.ad.business.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdType
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

/**
 * 信息流的通用条目样式
 */
internal class InfoItemAdView(context: Context) :
    AdBannerContainer(context) {

    override fun addAdView(ad: AdData): View {
        /**
         * 无图时不显示广告
         */
        if (ad.getImageUrl().isNullOrEmpty()) {
            // With no image URL, the ad gets an empty placeholder View that is never added to this
            // container.
            return View(context)
        }

        val view = LayoutInflater.from(context)
            .inflate(R.layout.clad_mixed_info_item, this, false)

        val container = view.findViewById<AdImageWrapperView>(R.id.cl_msg_wrapper)
        val image = view.findViewById<ImageView>(R.id.clmsg_iv)
        val title = view.findViewById<TextView>(R.id.cl_msg_title)
        val content = view.findViewById<TextView>(R.id.cl_msg_cotent)
        val source = view.findViewById<TextView>(R.id.cl_msg_source)

        val name = ad.getName()
        // A blank name puts the text in the title and leaves the content view as the layout set
        // it. Otherwise the name becomes the title, and the text shows below it only when the
        // title is under 20 characters; a 12-character name shows both lines, a 25-character one
        // hides the body.
        if (name.isNullOrBlank()) {
            title.text = ad.getText()
        } else {
            title.text = ad.getName()
            if (title.length() < 20) {
                content.visibility = View.VISIBLE
                content.text = ad.getText()
            } else {
                content.visibility = View.GONE
            }
        }

        AdImageWrapperView.bind(container, 2, ad)
        val builder = ImageRequest2.ImageRequestBuilder()
        builder.url(ad.getImageUrl())
        builder.into(image)
        ImageLoader.load(view.context, builder.build())

        // The source falls back to a fixed label for AdType.Ad and to empty text for every other
        // type.
        source.text = when {
            !ad.getSource().isNullOrBlank() -> ad.getSource()
            ad.type is AdType.Ad -> "广告"
            else -> ""
        }

        //点击事件上报
        view.setOnClickListener {
            ad.reportClick(adContainer)
            ad.handleClick(adContainer)
        }

        addView(view)
        return view
    }
}
