package com.dratetia.libraries.clinfo.ui.info.top

import android.view.View
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.info.item.BigImageAdapter

open class TopicTopTagBinder : BigImageAdapter() {

    override fun bindItem(holder: BigImageHolder, headTopicModel: InfoFeedItem) {
        super.bindItem(holder, headTopicModel)

        holder.infoTopOrTag.visibility = View.VISIBLE
        // Runs after super.bindItem so the pinned label overrides whatever the base binder put
        // into infoTopOrTag.
        TopTagStyler.applyTopStyle(holder.infoTopOrTag)

    }

}
