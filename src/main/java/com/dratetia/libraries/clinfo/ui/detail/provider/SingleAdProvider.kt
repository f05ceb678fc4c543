/*
 * Renders a single ad as a row with an avatar, an author name, a title and a 16:9 image. When the
 * ad lacks an icon or author name, PromoRotator's picture and text are used instead. accepts and
 * render carry all the behaviour, and the lifecycle callbacks are empty.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.widget.ad.PromoRotator
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class SingleAdProvider : AdDisplayBase() {

    override fun getLayoutRes(): Int = R.layout.ci_reply_single_ad

    /**
     * Only ads with an Unspecified image display type match. The show type is not checked, so any
     * show type passes.
     */
    override fun accepts(data: AdData): Boolean {
        return data.imageDisplayType() == ImageDisplayType.Unspecified
    }

    override fun render(view: AdContainer2, data: AdData) {
        val head = view.findViewById<ImageView>(R.id.clcom_ad_head)
        ImageLoader.load(head.context, ImageRequest2.ImageRequestBuilder().apply {
            // A null or empty icon URL takes the next picture from PromoRotator. The author name
            // below falls back the same way to PromoRotator's next promo text.
            url(data.iconUrl?.takeIf { it.isNotEmpty() } ?: PromoRotator.nextPictureUrl())
            into(head)
            centerCrop()
        }.build())
        val name = view.findViewById<TextView>(R.id.clcom_ad_name)
        name.text = data.authorName?.takeIf { it.isNotEmpty() } ?: PromoRotator.nextPromoText()
        val titleTextView = view.findViewById<TextView>(R.id.clcom_ad_content)
        titleTextView.text = data.getName()
        val wrapperView = view.findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view)
        wrapperView.updateLayoutParams {
            // The image box is 90dp narrower than the screen, with a 16:9 height by integer
            // division. With a 1080px screen and dp2px(90) of 270, the width is 810 and the height
            // is 7290 / 16 = 455.
            val width = ScreenUtils.getScreenWidth(view.context) - DensityUtils.dp2px(90)
            this.width = width
            this.height = width * 9 / 16
        }
        wrapperView.bind(3, data)
        val imageView = view.findViewById<ImageView>(R.id.clcom_ad_img)
        ImageLoader.load(imageView.context, ImageRequest2.ImageRequestBuilder().apply {
            url(data.imageUrl)
            into(imageView)
        }.build())
    }

    // This layout needs no lifecycle handling.
    override fun onViewAttached() {}

    override fun onViewDetached() {}

    override fun onShown() {}

    override fun onHidden() {}

    override fun onRecycle() {}
}
