/*
 * Binds reply rows that also carry a reply count line. The header, the body with its fallback for
 * empty content and the body's tap, which goes through ReplyCountClickListener to the reply
 * dialog, are bound the same way as in ReplyAdapter. The count line opens the full reply list
 * through ReplyListClickListener and is hidden when there are no replies. Payload binds refresh
 * only the content or the nickname.
 */
package com.dratetia.libries.clvideolist.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.model.ReplyModel
import com.dratetia.libries.clvideolist.widget.ReplyUserHeadView

/**
 * Reply item that also shows how many replies it has.
 */
class ReplyCountAdapter : ItemViewBinder<ReplyModel, ReplyCountAdapter.ReplyCountViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyCountViewHolder {
        return ReplyCountViewHolder(
            inflater.inflate(
                R.layout.cl_video_topic_reply_layout_2,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(holder: ReplyCountViewHolder, model: ReplyModel) {
        holder.replyHeadView.bindUser(model.user, model.model, model.isAuth)
        holder.content.text = if (TextUtils.isEmpty(model.model.content)) "不支持的展示类型" else model.model.content
        holder.content.isSelected = model.model.type == "1"
        holder.content.setOnClickListener(ReplyCountClickListener(model))
        // Only a positive num shows the line: num 0 gives GONE, while num 3 shows it with 3 put in
        // place of %d.
        holder.count.visibility = if (model.num > 0) View.VISIBLE else View.GONE
        holder.count.text = String.format("共%d条回复", model.num)
        // The listener is attached even when the count is hidden, but a GONE view takes no
        // touches, so it only fires when num is above zero.
        holder.count.setOnClickListener(ReplyListClickListener(model))
    }

    // Partial refresh: "del" updates the content, "nick" the user's nickname
    override fun onBindViewHolderWithPayloads(holder: ReplyCountViewHolder, model: ReplyModel, payloads: List<Any>) {
        // Payloads leave the count untouched, so a change to num shows only after a full bind.
        for (o in payloads) {
            if ("del" == o) {
                holder.content.text = if (TextUtils.isEmpty(model.model.content)) "不支持的展示类型" else model.model.content
                holder.content.isSelected = model.model.type == "1"
            } else if ("nick" == o) {
                holder.replyHeadView.bindNick(model.user)
            }
        }
    }

    /**
     * Holds the same two views as ReplyAdapter's holder plus the count line, each filled by
     * resource name.
     */
    class ReplyCountViewHolder(view: View?) : AnnotatedViewHolder(view) {

        @ResourceName("reply_head_view")
        lateinit var replyHeadView: ReplyUserHeadView

        @ResourceName("content")
        lateinit var content: RichTextView

        @ResourceName("count")
        lateinit var count: TextView

    }
}
