/*
 * Binds a post reply row that shows the reply content and a count of further comments. A full bind
 * fills both views and attaches a ReplyClickListener for the item, while a bind driven by payloads
 * refreshes only the count or only the content. Content rendering goes through
 * TopicReplyProvider.bindMainReply, except when the reply content is empty, in which case a fixed
 * placeholder text is shown.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel2
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

class ReplyCountProvider : ItemViewBinder<PostReply, ReplyCountProvider.ReplyHolder> {

    /**
     * ViewModelProviders.of with a Fragment resolves the fragment-scoped DetailViewModel2, and the
     * activity overload below resolves the activity-scoped one.
     */
    constructor(fragment: Fragment) {
        val client = CourierManager.getInstance().getModule(AppCourierClient::class.java)
        val infoDetailModel: DetailViewModel2 = ViewModelProviders.of(fragment).get(DetailViewModel2::class.java)
    }

    constructor(fragment: FragmentActivity) {
        val client = CourierManager.getInstance().getModule(AppCourierClient::class.java)
        val infoDetailModel: DetailViewModel2 = ViewModelProviders.of(fragment).get(DetailViewModel2::class.java)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyHolder {
        return ReplyHolder(inflater.inflate(R.layout.clinfo_topic_reply_layout_2, parent, false))
    }

    override fun onBindViewHolder2(holder: ReplyHolder, item: PostReply) {
        // TextUtils.isEmpty treats null and an empty string alike, so both show the fallback text
        // instead of calling bindMainReply.
        if (TextUtils.isEmpty(item.model.content)) {
            holder.content.text = "不支持的展示类型"
        } else {
            TopicReplyProvider.bindMainReply(holder, holder.content, item)
        }
        // A num of zero or less hides the count, but the text is still formatted; for example, num
        // 3 yields 查看3条评论.
        holder.count.visibility = if (item.num > 0) View.VISIBLE else View.GONE
        holder.count.text = String.format("查看%d条评论", item.num)
        // A new ReplyClickListener is created on every bind, which ties the click to the current
        // item, so a recycled holder doesn't act on an older reply.
        holder.count.setOnClickListener(ReplyClickListener(item))
    }

    override fun onBindViewHolderWithPayloads(holder: ReplyHolder, item: PostReply, payloads: List<Any>) {
        // Only the first payload is read: "num" rewrites the count text and its visibility, "del"
        // rebinds the content; the click target stays as bound.
        if (payloads[0] == "num") {
            holder.count.visibility = if (item.num > 0) View.VISIBLE else View.GONE
            holder.count.text = String.format("查看%d条评论", item.num)
        }
        // The two checks are separate ifs, but since each compares the same single payload value,
        // at most one of them matches.
        if (payloads[0] == "del") {
            TopicReplyProvider.bindMainReply(holder, holder.content, item)
        }
    }

    /**
     * Neither field is assigned in this class, so both must be set before the first bind, or
     * reading them throws UninitializedPropertyAccessException.
     */
    inner class ReplyHolder(view: View?) : AnnotatedViewHolder(view) {
        @field:[ResourceName("content")]
        lateinit var content: RichTextView

        @field:[ResourceName("count")]
        lateinit var count: TextView
    }

}
