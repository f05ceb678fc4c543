/*
 * Shared, stateless binding for TopicViewHolder2 rows. bindTopic fills the user header, shows
 * either the title or the content (never both), applies tags to whichever is visible, and makes
 * the row open the topic link unless the topic is deleted. bindCounts writes the admire count,
 * comment count and time, and decides what tapping the comment count does.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.annotation.SuppressLint
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clcommunity.util.trimForPreview
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clcommunity.widget.text.RichTagHelper
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

object TopicRowBinder {

    @SuppressLint("SetTextI18n")
    fun bindTopic(holder: TopicViewHolder2, topic: MainTopicModel, user: TopicUser?) {
        holder.userView.setDisplayFlags(-25)
        holder.userView.bindUser(user, "340_chelunhui_detail")
        holder.userView.setFollowedText(topic.ctime)
        val title = topic.title
        if (!title.isNullOrEmpty()) {
            holder.titleView.text = title.trimForPreview()
            holder.titleView.visibility = View.VISIBLE
            holder.contentView.visibility = View.GONE
        } else {
            holder.titleView.visibility = View.GONE
            val content = topic.content
            if (!content.isNullOrEmpty()) {
                holder.contentView.text = content.trimForPreview()
                holder.contentView.visibility = View.VISIBLE
            } else {
                holder.contentView.visibility = View.GONE
            }
        }
        // This reads the visibility set just above, so it must run after that branch. When both
        // title and content are empty, the tags go to the hidden content view.
        if (holder.titleView.visibility == View.VISIBLE) {
            RichTagHelper.applyTags(holder.titleView, topic.type.toString(), topic.good_answer)
        } else {
            RichTagHelper.applyTags(holder.contentView, topic.type.toString(), topic.good_answer)
        }
        // The listener captures this topic, and a later bind on the same holder replaces it.
        holder.itemView.setOnClickListener {
            // type flag 4: the topic has been deleted
            if ((topic.type and 4) == 4) {
                TipsUtils.show(holder.contextOf(), holder.contextOf().getString(R.string.clcom_forum_is_delete))
            } else {
                openBrowser(holder.contextOf(), topic.finalLink)
                trackEvent(holder.contextOf(), "340_chelunhui_detail", "点击查看帖子")
            }
        }
    }

    fun bindCounts(holder: TopicViewHolder2, topic: MainTopicModel, activity: FragmentActivity?) {
        // A negative parsed count shows as two spaces instead of a number. The same holds for
        // posts below.
        val admires = SafeParser.parseInt(topic.admires)
        if (admires >= 0) {
            holder.admireView.text = NumberFormatter.formatCount(admires)
        } else {
            holder.admireView.text = "  "
        }
        val posts = SafeParser.parseInt(topic.posts)
        if (posts >= 0) {
            holder.commentView.text = NumberFormatter.formatCount(posts)
        } else {
            holder.commentView.text = "  "
        }
        holder.commentView.setOnClickListener {
            // showIfAllowed runs first on every tap, and the context must be a FragmentActivity
            // for the cast. The reply flow runs only when that call returns false and posts parses
            // to 0. For example, posts "0" on an unlocked topic leads to login and then the reply
            // dialog. In every other case the tap logs an event and opens the topic detail.
            if (!BlockedDialogFragment.showIfAllowed(
                    holder.itemView.context,
                    (holder.itemView.context as FragmentActivity).supportFragmentManager
                ) && SafeParser.parseInt(topic.posts) == 0
            ) {
                // type flag 0x20: the topic is locked
                if ((topic.type and 0x20) == 0x20) {
                    TipsUtils.show(holder.itemView.context, "话题被锁定")
                } else {
                    LoginHelper.login(holder.contextOf()) {
                        // sendTopicType 2 is passed as given, and the context must be an Activity
                        // for this cast.
                        SendTopicDialogActivity.launch(
                            holder.contextOf() as Activity,
                            topic.tid,
                            sendTopicType = 2
                        )
                    }
                }
            } else {
                trackEvent(holder.contextOf(), "340_chelunhui_detail", "点击查看帖子")
                ForumSingleActivity.launch(holder.itemView.context, topic.tid)
            }
        }
        // Only is_admire == 1 marks the admire view selected.
        holder.admireView.isSelected = topic.is_admire == 1
        holder.timeView.text = topic.ctime
    }
}
