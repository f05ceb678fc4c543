/*
 * Binds reply rows: each reply gets a header with its author, a text body and a click listener
 * that leads to the reply dialog. A full bind sets all of these, while a payload bind refreshes
 * only the content or the nickname, so a delete or a name change does not rebind the whole row.
 * The view holder's views are filled by resource name through annotations.
 */
package com.dratetia.libries.clvideolist.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.model.ReplyModel
import com.dratetia.libries.clvideolist.widget.ReplyUserHeadView

class ReplyAdapter : ItemViewBinder<ReplyModel, ReplyAdapter.ReplyViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyViewHolder {
        return ReplyViewHolder(inflater.inflate(R.layout.cl_video_topic_reply_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: ReplyViewHolder, reply: ReplyModel) {
        holder.replyHeadView.bindUser(reply.user, reply.model, reply.isAuth)
        // TextUtils.isEmpty is true for null or empty content, so either case shows the fixed
        // notice string instead of a blank body.
        holder.content.text = if (TextUtils.isEmpty(reply.model.content)) "不支持的展示类型" else reply.model.content
        // Selected is true only for type "1", the same value ReplyClickListener treats as a
        // deleted reply.
        holder.content.isSelected = reply.model.type == "1"
        holder.content.setOnClickListener(ReplyClickListener(reply))
    }

    // Partial refresh: "del" updates the content, "nick" the user's nickname
    override fun onBindViewHolderWithPayloads(holder: ReplyViewHolder, reply: ReplyModel, payloads: List<Any>) {
        // Any payload other than "del" or "nick" changes nothing, and the click listener stays as
        // the last full bind set it.
        for (o in payloads) {
            if ("del" == o) {
                holder.content.text = if (TextUtils.isEmpty(reply.model.content)) "不支持的展示类型" else reply.model.content
                holder.content.isSelected = reply.model.type == "1"
            } else if ("nick" == o) {
                holder.replyHeadView.bindNick(reply.user)
            }
        }
    }

    class ReplyViewHolder(view: View?) : AnnotatedViewHolder(view) {

        @ResourceName("reply_head_view")
        lateinit var replyHeadView: ReplyUserHeadView

        @ResourceName("content")
        lateinit var content: RichTextView

    }
}
