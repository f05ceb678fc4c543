package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.View
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.statEvent

/**
 * The empty check keeps a click from throwing. Logs the stat event before opening item[0].link.
 */
internal class FirstBannerClickListener(private val item: List<TitledItem>,
                                        private val holder: TwoBannerDelegate.TwoBannerViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        if (item.isNotEmpty()) {
            statEvent(holder.contextOf(), "800_GroupDetai", "推荐话题")
            openBrowser(holder.contextOf(), item[0].link)
        }
    }
}
