/*
 * Fills the shared parts of a TopicViewHolder from a ForumTopicModel and its optional UserInfo.
 * bindTopic handles the author, the title and the row tap, and bindStats writes the reply count,
 * relative time and view count. Tapping an openable topic also adds its tid to
 * CommunityState.uids.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.View
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.UserInfo
import cn.branonex.newenergycar.ad.Router
import cn.branonex.newenergycar.widget.RichTextTagHelper
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.util.TimeFormatter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.ifCharSequenceNotEmpty
import com.dratetia.libraries.clcommunity.util.parseInt
import com.dratetia.libraries.clui.tips.TipsUtils

/**
 * The bindings that every topic row of the forum lists shares.
 */
object ForumTopicBinder {

fun bindTopic(holder: TopicViewHolder, forum: ForumTopicModel, user: UserInfo?) {
    // A null user leaves the avatar, name and info empty and makes the avatar tap do nothing.
    holder.headImage.setHeadImage(user?.avatar, false)
    holder.userName.text = user?.nick
    holder.userInfo.text = user?.ec_title
    holder.headImage.setOnClickListener {
        user?.let {
            Router.openUserPage(holder.contextOf(), it.uid)
        }
    }
    // The picture tag is added only when imgs parses to a count above zero.
    if (forum.imgs.parseInt() > 0) {
        RichTextTagHelper.addPicTag(holder.title)
    }
    // The title is used when non-empty, else the content; if both are empty the title view is
    // hidden, which is why the other branch sets it visible again for recycled rows.
    ifCharSequenceNotEmpty(if (!forum.title.isNullOrEmpty()) forum.title else forum.content, {
        holder.title.apply {
            text = it
            RichTextTagHelper.applyTags(
                this,
                forum.type.toString(),
                forum.good_answer
            )
            RichTextTagHelper.addNewPostTag(this, forum.if_new)
            visibility = View.VISIBLE
        }
    }) {
        holder.title.visibility = View.GONE
    }
    bindReadState(holder.title, forum.tid)
    holder.itemView.setOnClickListener {
        // When bit value 4 is set in type, only a tip is shown: the tid is not recorded, the title
        // keeps its colour and no screen opens.
        if ((forum.type and 4) == 4) {
            TipsUtils.show(
                holder.contextOf(),
                holder.contextOf().getString(R.string.cl_forum_topic_has_been_deleted)
            )
        } else {
            CommunityState.uids += forum.tid
            // grey out the title of a topic that has been opened
            holder.title.setTextColor(0xFF878787.toInt())
            ForumSingleActivity.launch(holder.contextOf(), forum.tid)
        }
    }
}

fun bindStats(holder: TopicViewHolder, ftm: ForumTopicModel) {
    holder.comment.text = ftm.posts.parseInt().toString()
    holder.time.text = TimeFormatter.formatRelative(ftm.ctime.toLong())
    holder.views.text = ftm.pv
}
}
