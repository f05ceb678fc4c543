/*
 * Binds ReplyToMeItem rows. ReplyContentRenderer renders the content, and a count label reflects
 * item.num. Tapping the label opens ReplyListActivity with topic data read from the
 * activity-scoped TopicDetailViewModel. Rows where isMyQuote is set get a highlight background.
 * The view model is fetched once during construction. The fragment must therefore already be
 * attached to an activity when the adapter is created, because requireActivity throws otherwise.
 * Partial updates use payloads so that only the changed views are redrawn.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeItem
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.ui.detail.ReplyListActivity
import com.dratetia.libraries.clcommunity.ui.detail.question.ReplyContentRenderer
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicDetailViewModel as TopicViewModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

internal open class ReplyAdapter(fragment: Fragment) : ItemViewBinder<ReplyToMeItem, ReplyAdapter.ReplyCountHolder>() {
    init {
        // The module is looked up here, but the result is not kept
        CourierManager.getInstance().getModule(AppCourierClient::class.java)
    }

    /**
     * Scoped to the activity, so this adapter sees the same topic data as other fragments of that
     * activity.
     */
    private val viewModel: TopicViewModel =
            ViewModelProviders.of(fragment.requireActivity()).get(TopicViewModel::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyCountHolder {
        return ReplyCountHolder(inflater.inflate(R.layout.clcom_topic_reply_layout_2, parent, false))
    }

    override fun onBindViewHolder2(holder: ReplyCountHolder, item: ReplyToMeItem) {
        ReplyContentRenderer.bindReply(holder, holder.content, item)

        // A count of zero or less hides the label entirely.
        holder.count.visibility = if (item.num > 0) View.VISIBLE else View.GONE
        holder.count.text = String.format("查看%d条评论", item.num)
        holder.count.setOnClickListener {
            // The topic is read at tap time rather than bind time. If the topic info has not
            // loaded yet, or it has no model, the tap does nothing.
            val wrapper = viewModel.topicInfoLiveData.getValue()
            if (wrapper == null) {
                return@setOnClickListener
            }
            val topicModel = wrapper.model ?: return@setOnClickListener
            // item.model.ppid is passed both as the list's parent id and as the last field of
            // ReplyForumModel. good_answer is converted to a boolean that is true only for 1.
            ReplyListActivity.start(it.getContext(), item.model.ppid, item.model.tid,
                    ReplyForumModel(topicModel.tid, topicModel.good_answer == 1, topicModel.uid,
                            topicModel.type, topicModel.posts, item.model.ppid))
        }

        // The background is set on every bind because holders are recycled. Without this, a reused
        // row could keep another item's quote highlight.
        holder.itemView.setBackgroundColor(holder.itemView.context.resources
                .getColor(
                        if (item.isMyQuote) {
                            R.color.clcom_quote_bg
                        }
                        else {
                            R.color.clcom_white
                        }
                ))
    }

    /**
     * Only the listed payloads act, and others are ignored. "num" refreshes the text and the
     * visibility of the count label.
     */
    override fun onBindViewHolderWithPayloads(holder: ReplyCountHolder, item: ReplyToMeItem, payloads: List<Any>) {
        // Payloads are applied in order, so a list holding both "num" and "del" updates the label
        // and also re-renders the content.
        for (payload in payloads) {
            if ("num".equals(payload)) {
                holder.count.visibility = if (item.num > 0) View.VISIBLE else View.GONE
                holder.count.text = String.format("查看%d条评论", item.num)
            }
            else if ("del".equals(payload) || "nick".equals(payload)) {
                ReplyContentRenderer.bindReply(holder, holder.content, item)
            }
        }
    }

    /**
     * The lateinit fields must be assigned before the first bind reads them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal class ReplyCountHolder(view: View?) : AnnotatedViewHolder(view) {
        @ResourceName("content")
        lateinit var content: RichTextView

        @ResourceName("count")
        lateinit var count: TextView
    }
}
