/*
 * Adapter for the horizontal banner list; every TitledItem is rendered by BannerItemDelegate,
 * registered once at construction.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

class BannerListAdapter : HeaderFooterAdapter<TitledItem>() {
    init {
        register(TitledItem::class.java, BannerItemDelegate())
    }
}
