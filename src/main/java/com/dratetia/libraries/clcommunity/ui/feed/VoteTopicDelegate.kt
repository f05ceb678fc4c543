/*
 * Binds a vote-topic card with a title, a PK voting widget shown only when vote options exist, and
 * the first reply prefixed by a clickable username mention. Tapping the username builds a
 * CourierRequest for module user, path main, with the reply author's uid, while tapping the card
 * opens the topic's final link in a browser. The delegate is its own ContextFilter: accept returns
 * false here, so a card click logs the event whenever key is set, and a subclass can override
 * accept to stop that.
 */
package com.dratetia.libraries.clcommunity.ui.feed

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.filter.ContextFilter
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.widget.ForumPkView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.text.span.MentionSpan
import com.dratetia.libraries.clui.text.span.listener.SpanClickListener
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

open class VoteTopicDelegate(val key: String? = null) : ItemViewBinder<VoteTopicModel, VoteTopicDelegate.VoteTopicHolder>(), ContextFilter {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VoteTopicHolder {
        val view = inflater.inflate(R.layout.clcom_forum_pk_history_item, parent, false)
        return VoteTopicHolder(view)
    }

    override fun onBindViewHolder2(holder: VoteTopicHolder, item: VoteTopicModel) {
        holder.title.text = item.title
        // takeIf turns an empty list into null, so a missing list and an empty one both hide the
        // widget.
        val options = item.vote_options?.takeIf { it.isNotEmpty() }
        if (options != null) {
            holder.pkView.bind(item.fid, item.tid, options, item.user_vote)
            holder.pkView.visibility = View.VISIBLE
        } else {
            holder.pkView.visibility = View.GONE
        }

        val contentBuilder = SpannableStringBuilder()
        // Only the first reply is shown, and only when it has a user; otherwise the comment line
        // is hidden.
        val reply = item.replys?.firstOrNull()
        val user = reply?.user
        if (reply != null && user != null) {
            val username = user.nick
            val uid = user.uid
            // The mention covers the nick plus the full-width colon. For nick "abc" the span runs
            // from 0 to 4, and the reply content appended after it stays unstyled.
            val usernameStr = "${user.nick}："
            contentBuilder.append(usernameStr)

            val usernameSpan = MentionSpan(holder.contextOf().resources.getColor(R.color.cl_333_color)).apply {
                setUserId(uid)
                setDisplayText(usernameStr)
                setName(username)
            }
            usernameSpan.setClickListener(UserSpanClickListener(uid))
            // Starting at 0 holds because contentBuilder is created fresh on each bind and the
            // username is its first text.
            contentBuilder.setSpan(usernameSpan, 0, usernameSpan.getDisplayText().length + 0,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            contentBuilder.append(reply.content)
            holder.comment.text = (contentBuilder)
            holder.comment.visibility = (View.VISIBLE)
        } else {
            holder.comment.visibility = (View.GONE)
        }

        // The link opens first, and the event is logged afterwards from the same click.
        holder.itemView.setOnClickListener {
            openBrowser(it.context, item.finalLink)
            // With accept returning false here, the event is logged on every click where key is
            // non-null.
            if (!accept(it.context)) {
                if (key != null) {
                    EventTracker.logEvent(it.context, key, "话题PK")
                }
            }
        }
    }

    class VoteTopicHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        @ResourceName("clcom_pk_title")
        lateinit var title: TextView

        @ResourceName("clcom_pk_layout")
        lateinit var pkView: ForumPkView

        @ResourceName("clcom_pk_comment")
        lateinit var comment: TextView
    }

    /**
     * Captures one reply author's uid and sends it as extra_uid in the navigation bundle; the
     * clicked text is not used.
     */
    private class UserSpanClickListener(private val uid: String?) : SpanClickListener {
        override fun onClick(view: View, text: String) {
            val bundle = Bundle()
            bundle.putString("extra_uid", uid)
            CourierManager.getInstance().navigate(view.context,
                    CourierRequest.Builder().apply {
                        withPath("main")
                        withModule("user")
                        withExtras(bundle)
                    }.build())
        }
    }

    /**
     * Always false, so the logging branch in the card click is never filtered out here.
     */
    override fun accept(context: Context?): Boolean {
        return false
    }
}
