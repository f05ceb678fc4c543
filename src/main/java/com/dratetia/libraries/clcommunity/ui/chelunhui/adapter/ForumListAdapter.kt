/*
 * Sets up a list adapter with two row delegates: ForumModel items go to ForumBarAdapter, which
 * gets the listener and topicMaxRow, and ForumHeadHolder items go to ForumHeadAdapter, which gets
 * only the listener.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumHeadHolder
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.ForumBarAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.ForumHeadAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class ForumListAdapter(callback: OnTopicActionListener, topicMaxRow: Int) : FragmentListAdapter() {

    init {
        register(ForumModel::class.java, ForumBarAdapter(callback, topicMaxRow))
        register(ForumHeadHolder::class.java, ForumHeadAdapter(callback))
    }

    interface OnTopicActionListener {
        fun onTopicAction(tid: String, action: String, value: Int)
    }

}
