/*
 * Binds a SmallVideoHolder as the parent does, then, after super so it has the last word, shows
 * tagAndTop as the "置顶" label.
 */
package com.dratetia.libraries.clinfo.ui.info.top

import android.view.View
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.info.item.SmallVideoItem

open class LinkTopTagBinder : SmallVideoItem() {

    override fun onBindViewHolder2(holder: SmallVideoHolder, headTopicModel: InfoFeedItem) {
        super.onBindViewHolder2(holder, headTopicModel)

        holder.tagAndTop.visibility = View.VISIBLE
        TopTagStyler.applyTopStyle(holder.tagAndTop)

    }

}
