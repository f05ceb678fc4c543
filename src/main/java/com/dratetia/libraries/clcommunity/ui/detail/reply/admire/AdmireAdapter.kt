/*
 * Binds ReplyItem models into list rows: each row is inflated from item_topic_post into a
 * ReplyViewHolder, and ReplyBinder.bind sets everything shown in it and its click behavior.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply.admire

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItem
import com.dratetia.libraries.clcommunity.ui.detail.reply2.ReplyBinder
import com.dratetia.libraries.clcommunity.ui.detail.reply2.ReplyViewHolder
import com.dratetia.libraries.clui.adapter.ItemViewBinder

internal class AdmireAdapter : ItemViewBinder<ReplyItem, ReplyViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; the layout must
        // contain every id that ReplyViewHolder looks up.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_post, parent, false)
        return ReplyViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ReplyViewHolder, model: ReplyItem) {
        // Runs on every bind, including for recycled holders, so ReplyBinder rewrites every view
        // state it owns.
        ReplyBinder.bind(holder, model)
    }
}
