/*
 * Binds a feed item that has no image, using the base class's bindDetail with the page key. It
 * sends an exposure event each time the row is attached to the window.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

open class TextOnlyInfoDelegate(private val pageKey: String? = "101_cln_newsfeed") :
    InfoDetailItem<InfoDetailItem.InfoDetailHolder>() {
    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): InfoDetailHolder {
        return InfoDetailHolder(inflater.inflate(R.layout.clinfo_main_info_item_only_text, parent, false))
    }

    override fun onViewAttachedToWindow(holder: InfoDetailHolder) {
        super.onViewAttachedToWindow(holder)
        // The item is looked up by current position. An event is sent on every attach, so
        // scrolling a row back into view reports it again.
        val item = adapter.getItem(holder.adapterPosition)
        // The as? cast yields null instead of throwing when the row is not an InfoFeedItem. The
        // event carries reportKeyAll as its value.
        NullSafeUtils.ifNotEmpty((item as? InfoFeedItem)?.reportKeyAll) {
            EventTracker.track(holder.itemView.context, "CL_medianews_exposure", it)
        }
    }

    override fun onBindViewHolder2(holder: InfoDetailHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder, pageKey)
    }

}
