/*
 * Renders an ad with no image display style into a layout with a source label, a wrapped image and
 * a text line. accepts decides whether this holder takes the data, render then fills each view,
 * and all five lifecycle callbacks are empty.
 */
package com.dratetia.libraries.clcommunity.ui.ad2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ad.AdConfig
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class RecommendAdHolder : AdDisplayBase() {
   private val layoutRes = R.layout.clcom_recommend_ad_layout
    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

    override fun onShown() {

    }

    override fun onHidden() {
    }

    override fun onRemoved() {

    }

    /**
     * Only ads whose image display type is Unspecified are accepted; any other type returns false.
     */
    override fun accepts(data: AdData): Boolean {

        //无样式广告
        return data.imageDisplayType() == ImageDisplayType.Unspecified
    }

    override fun render(view: AdContainer2, data: AdData) {
        val textView = view.findViewById<TextView>(R.id.clcom_ad_src)
        textView.text = AdConfig.getAdLabel(data)


        val adImageWrapperView = view.findViewById<AdImageWrapperView>(R.id.clcom_wrapper_view)
        adImageWrapperView.bind(2, data)

        val adView = view.findViewById<ImageView>(R.id.clcom_ad_img)


        val context = adView.context
        val builder = ImageRequest2.ImageRequestBuilder()
        // The request is built from the ad's image URL and the target view, then passed to
        // ImageLoader with that view's context.
        builder.url(data.getImageUrl())
        builder.into(adView)
        ImageLoader.load(context, builder.build())

        var desc = data.getName()

        val bindview = view.findViewById<TextView>(R.id.clcom_ad_text)
        bindview.text = desc

        // The container is made visible only after every field has been filled.
        view.visibility = View.VISIBLE


    }
}
