/*
 * Renders ReplyToMeItem rows from clcom_topic_reply_layout and leaves all drawing to
 * ReplyContentRenderer. A full bind rerenders the whole reply, and so does a partial bind with a
 * "del" or "nick" payload. Any other payload is ignored, so the row keeps its current content.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeItem
import com.dratetia.libraries.clcommunity.ui.detail.question.ReplyContentRenderer
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.text.RichTextView

class TopicReplyAdapter : ItemViewBinder<ReplyToMeItem, TopicReplyAdapter.ReplyViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.clcom_topic_reply_layout, parent, false)
        return ReplyViewHolder(root)
    }

    override fun onBindViewHolder2(holder: ReplyViewHolder, model: ReplyToMeItem) {
        ReplyContentRenderer.bindReply(holder, holder.tvContent, model)
    }

    /**
     * Each matching payload causes its own rebind, so a list holding both "del" and "nick" renders
     * twice. An empty list renders nothing in this method.
     */
    override fun onBindViewHolderWithPayloads(holder: ReplyViewHolder, model: ReplyToMeItem, payloads: MutableList<Any>) {
        payloads.forEach {
            when (it) {
                "del", "nick" -> ReplyContentRenderer.bindReply(holder, holder.tvContent, model)
                else -> {
                }
            }
        }
    }

    inner class ReplyViewHolder(view: View) : AnnotatedViewHolder(view) {
        /**
         * The annotation names the view resource for this field. Because it is lateinit, reading
         * it before it is assigned throws.
         */
        @ResourceName("tvContent")
        lateinit var tvContent: RichTextView
    }
}
