/*
 * Binds PostModel2 replies as a head view plus rich-text content, and makes each row open the
 * reply flow through ReplyClickListener. Both constructors get the ReplyViewModel scoped to the
 * given fragment or activity, and each bind passes it to the head view. Payload binds refresh the
 * head view for "admire" and redraw the content for "del", so a deleted reply updates without a
 * full re-bind.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel2
import com.dratetia.libraries.clinfo.ui.detail.reply.ReplyViewModel
import com.dratetia.libraries.clinfo.ui.detail.widget.CIReplyHeadView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

class ReplyProvider : ItemViewBinder<PostModel2, ReplyProvider.ReplyViewHolder> {

    private val replyViewModel: ReplyViewModel

    constructor(fragment: Fragment) {
        val courierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)

        replyViewModel = ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)
    }

    constructor(fragmentActivity: FragmentActivity) {
        val courierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)

        replyViewModel = ViewModelProviders.of(fragmentActivity).get(ReplyViewModel::class.java)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyViewHolder {
        val view = inflater.inflate(R.layout.clinfo_topic_post_layout, parent, false)
        return ReplyViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ReplyViewHolder, post: PostModel2) {
        holder.headView.bind(post.user, post.model, replyViewModel)
        // TextUtils.isEmpty is true for both null and "", so an empty reply shows a fixed
        // placeholder instead of a blank row.
        holder.contentView.text = if(TextUtils.isEmpty(post.model.content))  "不支持的展示类型" else post.model.content
        // Selected state is set only for type "1", the same type ReplyClickListener treats as
        // deleted.
        holder.contentView.isSelected = post.model.type == "1"
        // Set on every bind so the listener always holds the current post.
        holder.itemView.setOnClickListener(ReplyClickListener(post))
    }

    /**
     * Payloads are scanned twice, so a list holding both "admire" and "del" applies both; any
     * other string does nothing.
     */
    override fun onBindViewHolderWithPayloads(holder: ReplyViewHolder, post: PostModel2, payloads: MutableList<Any>) {
        for (payload in payloads) if (payload == "admire") {
            holder.headView.refreshIfAdmireVisible(post.model)
        }
        for (payload in payloads) if (payload == "del") {
            // Same content rules as the full bind, so a change to one path must be made in the
            // other as well.
            holder.contentView.text = if(TextUtils.isEmpty(post.model.content))  "不支持的展示类型" else post.model.content
            holder.contentView.isSelected = post.model.type == "1"
        }
    }

    inner class ReplyViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        @ResourceName("reply_head_view")
        lateinit var headView: CIReplyHeadView

        @ResourceName("content")
        lateinit var contentView: RichTextView
    }
}
