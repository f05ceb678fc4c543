/*
 * Binds the holder as the parent does, then turns its tagAndTop view into the visible "置顶" label
 * via TopTagStyler.
 */
package com.dratetia.libraries.clinfo.ui.info.top

import android.view.View
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.info.item.InfoDetailItem
import com.dratetia.libraries.clinfo.ui.info.item.TextOnlyInfoDelegate

open class ImageTopTagBinder : TextOnlyInfoDelegate() {

    override fun onBindViewHolder2(holder: InfoDetailItem.InfoDetailHolder, headTopicModel: InfoFeedItem) {
        super.onBindViewHolder2(holder, headTopicModel)

        // Placed after super so it overrides whatever the parent left on tagAndTop.
        holder.tagAndTop.visibility = View.VISIBLE
        TopTagStyler.applyTopStyle(holder.tagAndTop)

    }


}
