/*
 * Renders an ad card in the post detail screen. accepts decides whether an ad fits this layout,
 * and render fills the inflated layout with the ad's name, a screen-wide 16:9 image and an action
 * label. The lifecycle callbacks are empty, so all work happens in render.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.dratetia.libraries.clinfo.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class MainAdProvider : AdDisplayBase() {
    override fun getLayoutRes() = R.layout.clinfo_main_ad_layout

    /**
     * An ad is rejected if its image display type is TransparentImage or if its show type is
     * Video. Every other combination is accepted.
     */
    override fun accepts(data: AdData): Boolean {
        return data.imageDisplayType() != ImageDisplayType.TransparentImage &&
                data.showType() != ShowType.Video
    }

    override fun render(view: AdContainer2, data: AdData) {
        val titleTextView = view.findViewById<TextView>(R.id.ci_ad_title)
        titleTextView.text = data.name

        val wrapperView = view.findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view)
        wrapperView.updateLayoutParams {
            // The image box is the screen width minus 20dp, with height set to 9/16 of that by
            // integer division. For a 1080px screen where dp2px(20) is 60, the width is 1020 and
            // the height is 9180 / 16 = 573.
            val width = ScreenUtils.getScreenWidth(view.context) - DensityUtils.dp2px(20)
            this.width = width
            this.height = width * 9 / 16
        }
        wrapperView.bind(3, data)
        val imageView = view.findViewById<ImageView>(R.id.clcom_ad_img)
        ImageLoader.load(imageView.context, ImageRequest2.ImageRequestBuilder().apply {
            url(data.imageUrl)
            into(imageView)
        }.build())
        val actionView = view.findViewById<TextView>(R.id.clcom_ad_action)
        // A null or empty action text falls back to the fixed label.
        actionView.text = data.actionText?.takeIf { it.isNotEmpty() } ?: "去看看"
    }

    // This layout needs no lifecycle handling.
    override fun onViewAttached() {}

    override fun onViewDetached() {}

    override fun onShown() {}

    override fun onHidden() {}

    override fun onRecycle() {}
}
