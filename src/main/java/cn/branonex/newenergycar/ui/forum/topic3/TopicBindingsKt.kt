package cn.branonex.newenergycar.ui.forum.topic3

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import cn.branonex.newenergycar.model.UserInfo
import cn.branonex.newenergycar.model.forum.ForumTopicModel
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clcommunity.util.TimeFormatter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import java.util.WeakHashMap

private val defaultTitleColors = WeakHashMap<View, ColorStateList>()

/**
 * Greys the title of a topic already opened (its tid is in CommunityState.uids). Any other title
 * gets back the colours its view had when first bound, since a recycled row may have been grey.
 */
fun bindReadState(title: TextView, tid: String) {
    val defaultColors = defaultTitleColors.getOrPut(title) { title.textColors }
    if (tid in CommunityState.uids) {
        title.setTextColor(0xFF878787.toInt())
    } else {
        title.setTextColor(defaultColors)
    }
}

/**
 * Reply count is shown as the integer parsed from posts, not as the raw string.
 */
fun bindCounts(holder: TopicBaseHolder, ftm: ForumTopicModel) {
    holder.comment.text = SafeParser.parseInt(ftm.posts).toString()
    holder.time.text = TimeFormatter.formatRelative(ftm.ctime?.toLongOrNull())
    holder.views.text = ftm.pv
}

fun bindUser(holder: TopicBaseHolder, forum: ForumTopicModel, info: UserInfo?) {
    holder.avatar.setHeadImage(info?.getAvatar(), false)
    holder.userName.text = info?.getNick()

    holder.userInfo.text = info?.ec_title
    // Fall back to the content when the topic has no title
    val realTxt = if (!forum.title.isNullOrEmpty()) forum.title else forum.content

    // A null text leaves the title's text and visibility as they were from the previous bind.
    if (realTxt != null) {
        ifCollectionNotEmpty(realTxt, {
            holder.title.visibility = View.VISIBLE
            holder.title.text = it
        }, {
            holder.title.visibility = View.GONE
        })
    }
    bindReadState(holder.title, forum.tid)
    // The tid is recorded in CommunityState.uids and the title greyed at once, so the row looks
    // read before the detail screen opens.
    holder.itemView.setOnClickListener {
        CommunityState.uids.add(forum.tid)
        holder.title.setTextColor(0xFF878787.toInt())
        ForumSingleActivity.launch(holder.contextOf(), forum.tid)
    }
}
