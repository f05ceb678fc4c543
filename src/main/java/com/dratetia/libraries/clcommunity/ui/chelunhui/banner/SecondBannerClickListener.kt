package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.View
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.statEvent

/**
 * Acts only when a second entry exists, so a one-item list ignores the click. Logs before opening
 * item[1].link.
 */
internal class SecondBannerClickListener(private val item: List<TitledItem>,
                                         private val holder: TwoBannerDelegate.TwoBannerViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        if (item.size >= 2) {
            statEvent(holder.contextOf(), "800_GroupDetai", "推荐话题")
            openBrowser(holder.contextOf(), item[1].link)
        }
    }
}
