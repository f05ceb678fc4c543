/*
 * Shared binding used by every topic row type. bindAnswer fills the answer count and the first
 * reply with its tags, and bindContent fills the author area, title and content and sets the click
 * that opens the topic. Both write only through TopicViewHolder views, and every optional part has
 * its visibility set in each branch because holders are reused across rows.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.annotation.SuppressLint
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.os.Bundle
import android.view.View
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clcommunity.util.trimForPreview
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

object TopicBinder {

    @SuppressLint("SetTextI18n")
    fun bindContent(holder: TopicViewHolder, forum: MainTopicModel, user: TopicUser?) {
        holder.userView.setDisplayFlags(-0x9)
        holder.userView.bindUser(user, "340_chelunhui_detail")
        holder.userView.setFollowedText(forum.ctime + " " + forum.city_name)
        holder.userView.visibility = if (forum.showQuestionerInfo) View.VISIBLE else View.GONE

        // A null or empty title or content is hidden with GONE; otherwise the text is trimmed with
        // trimForPreview before it is shown.
        if (!forum.title.isNullOrEmpty()) {
            holder.titleView.text = forum.title?.trimForPreview()
            holder.titleView.visibility = View.VISIBLE
        } else {
            holder.titleView.visibility = View.GONE
        }
        if (!forum.content.isNullOrEmpty()) {
            holder.contentView.text = forum.content?.trimForPreview()
            holder.contentView.visibility = View.VISIBLE
        } else {
            holder.contentView.visibility = View.GONE
        }
        // Each bind replaces the previous listener, so a click always refers to the topic bound
        // last to this holder.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When bit 0x4 of type is set, only a tip is shown, and neither the detail screen
                // nor the tracking event follows.
                if ((forum.type and 0x4) == 0x4) {
                    TipsUtils.show(holder.contextOf(), holder.contextOf().getString(R.string.clcom_forum_is_delete))
                    return
                }
                ForumSingleActivity.launch(holder.contextOf(), forum.tid)
                trackEvent(holder.contextOf(), "340_chelunhui_detail", "点击问答帖子")
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun bindAnswer(holder: TopicViewHolder, ftm: MainTopicModel) {
        // posts is parsed with SafeParser and shown as the count in front of 个回答.
        val commentCount = SafeParser.parseInt(ftm.posts)
        holder.commentView.text = "${commentCount}个回答"

        // Only the first reply is previewed; a missing reply, or one without a user, hides the
        // answer group and all three tags.
        val reply = ftm.replys?.firstOrNull()
        if (reply != null && reply.user != null) {
            val user = reply.user
            holder.avatarView.setAvatar(user.avatar, false)
            // Tapping the avatar navigates through the courier to module user, path main, with the
            // reply author's uid under extra_uid.
            holder.avatarView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("extra_uid", user.uid)
                CourierManager.getInstance().navigate(
                    holder.contextOf(), CourierRequest.Builder().withPath(
                        "main"
                    ).withModule("user").withExtras(bundle).build()
                )
            }
            holder.askGroup.visibility = View.VISIBLE
            holder.askNameView.text = user.nick
            holder.askCommentView.text = reply.content

            // Each tag shows only when its flag is exactly the string 1; any other value,
            // including null, hides it.
            if (reply.good_answer == "1") {
                holder.goodTagView.visibility = View.VISIBLE
            } else {
                holder.goodTagView.visibility = View.GONE
            }
            if (reply.official_answer == "1") {
                holder.recommendTagView.visibility = View.VISIBLE
            } else {
                holder.recommendTagView.visibility = View.GONE
            }
            if (reply.public_answer == "1") {
                holder.publicTagView.visibility = View.VISIBLE
            } else {
                holder.publicTagView.visibility = View.GONE
            }
        } else {
            holder.askGroup.visibility = View.GONE
            holder.goodTagView.visibility = View.GONE
            holder.recommendTagView.visibility = View.GONE
            holder.publicTagView.visibility = View.GONE
        }
    }
}
