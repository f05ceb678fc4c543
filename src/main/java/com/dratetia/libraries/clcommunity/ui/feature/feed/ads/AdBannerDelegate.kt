/*
 * Draws one ad record into a banner layout: a title, a cover image sized to the ad's own
 * proportions, and an avatar. SingleAdView uses it as a display provider, asking accepts, then
 * getLayoutRes, then render.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.ads

import android.view.View
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.facebook.drawee.view.SimpleDraweeView

class AdBannerDelegate : AdDisplayBase() {

    private val layoutId = R.layout.cc_item_mixedadbannerview_layout

    /**
     * Only CLAdData is accepted, and the unchecked cast in render depends on this.
     */
    override fun accepts(data: AdData): Boolean = data is CLAdData

    override fun getLayoutRes() = layoutId

    override fun render(container: AdContainer2, data: AdData) {

        val contentView = container.findViewById<View>(R.id.ad_info_view) as SimpleDraweeView
        val titleView = container.findViewById<View>(R.id.tvTitle) as TextView
        val avatarView = container.findViewById<View>(R.id.ivAvatar) as SimpleDraweeView

        val ad = data as CLAdData

        // 标题
        titleView.text = if (ad.name.isNullOrBlank()) "推广信息流" else ad.name

        // 封面比例
        val height = ad.imageHeight
        val width = ad.imageWidth
        // For example, 600 wide by 400 high gives 1.5. A missing size or a zero height falls back
        // to 1.5.
        val ratio = if (height != null && width != null && height != 0) width.toFloat() / height.toFloat() else 1.5f
        // Zero or negative ratios become 1.5, and tall covers are held at 0.5, so 200 by 800
        // (0.25) shows as 0.5.
        val finalRatio = if (ratio <= 0) 1.5f else if (ratio < 0.5) 0.5f else ratio
        contentView.aspectRatio = finalRatio

        // 封面、头像
        contentView.setImageURI(ad.imageUrl)
        avatarView.setImageURI("https://images.example/avatar_640_640.jpg")
    }
}
