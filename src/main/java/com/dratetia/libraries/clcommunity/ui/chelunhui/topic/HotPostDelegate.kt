/*
 * Binds a hot-reply row as one text: a clickable "nick：" prefix, present only when a user exists,
 * followed by the reply content. Clicking the prefix span goes through UserLinkClickListener with
 * the user's uid. Clicking anywhere else on the row opens the topic at that reply and may log a
 * tracking event.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.content.Context
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.filter.ContextFilter
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.text.span.MentionSpan

/**
 * key is the tracking event id for row clicks, and a null or empty key turns that logging off.
 */
class HotPostDelegate(val key: String? = "384_homepage") : ItemViewBinder<MainTopicModel.MainTopicReply, HotPostDelegate.HotPostHolder>(), ContextFilter {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): HotPostHolder {
        return HotPostHolder(inflater.inflate(R.layout.clcom_hot_post_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: HotPostHolder, item: MainTopicModel.MainTopicReply) {
        // A new builder on each bind keeps a recycled holder from carrying over the previous
        // reply's span or text.
        val builder = SpannableStringBuilder()
        if (item.user != null) {
            // The full-width colon is in both the appended text and span.displayText, so the span
            // covers exactly that prefix from index 0. A null nick renders as "null：".
            builder.append("${item.user?.nick}：")
            // The span takes the complementary secondary colour from the holder's resources and
            // carries uid, display text and name for the mention.
            val span = MentionSpan(holder.contextOf().resources.getColor(R.color.clColorComplementarySecondary))
            span.userId = item.user?.uid
            span.displayText = "${item.user?.nick}："
            span.name = item.user?.nick
            span.setClickListener(UserLinkClickListener(item.user?.uid))
            builder.setSpan(span, 0, span.displayText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(item.content)
        holder.content.setText(builder)
        holder.itemView.setOnClickListener {
            ForumSingleActivity.launch(it.context, item.tid, item.pid)
            // accept always returns false, so the click is logged whenever key is non-null and
            // non-empty. The topic opens on item.tid and item.pid either way.
            if (!accept(it.context) && !key.isNullOrEmpty()) {
                trackEvent(holder.contextOf(), key, "热门评论点击")
            }
        }
    }

    /**
     * Because this is false, whether a click is logged depends only on key.
     */
    override fun accept(context: Context?): Boolean = false

    class HotPostHolder(view: View?) : AnnotatedViewHolder(view) {
        @ResourceName("clcom_hot_post_content")
        lateinit var content: TextView
    }

}
