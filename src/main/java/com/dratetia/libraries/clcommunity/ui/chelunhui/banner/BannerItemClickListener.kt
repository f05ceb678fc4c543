package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.View
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.statEvent

/**
 * Logs the same stat event as the two-banner listeners, then opens this item's link. It holds one
 * item, so no size check is needed.
 */
internal class BannerItemClickListener(private val holder: MoreBannerDelegate.BannerItemViewHolder,
                                       private val item: TitledItem) : View.OnClickListener {

    override fun onClick(v: View) {
        statEvent(holder.contextOf(), "800_GroupDetai", "推荐话题")
        openBrowser(holder.contextOf(), item.link)
    }
}
