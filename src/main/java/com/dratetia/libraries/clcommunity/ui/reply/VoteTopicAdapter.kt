/*
 * Shows only VoteTopicModel rows, each drawn by the VoteTopicDelegate registered at construction.
 */
package com.dratetia.libraries.clcommunity.ui.reply

import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.ui.feed.VoteTopicDelegate
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

class VoteTopicAdapter : HeaderFooterAdapter<VoteTopicModel>() {

    init {
        register(VoteTopicModel::class.java, VoteTopicDelegate())
    }
}
