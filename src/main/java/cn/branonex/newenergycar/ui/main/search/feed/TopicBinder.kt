/*
 * Holds the binding that every feed adapter shares. bindTopicStats writes the comment count, time
 * and views. bindTopicContent writes the author, the avatar click, the title with its keyword
 * highlight, and the item click that opens the topic.
 */
package cn.branonex.newenergycar.ui.main.search.feed

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import cn.branonex.newenergycar.ad.Router
import cn.branonex.newenergycar.ui.forum.topic3.bindReadState
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import java.util.regex.Matcher
import java.util.regex.Pattern

fun bindTopicContent(holder: TopicViewHolder, forum: MainTopicModel, user: UserInfo?, keyword: String?) {
    holder.avatarView.setHeadImage(user?.avatar, false)
    holder.nameView.text = user?.nick
    holder.avatarView.setOnClickListener {
        user?.let {
            Router.openUserPage(holder.contextOf(), it.uid)
        }

    }
    // Falls back to the content when the title is null or empty, so a topic without a title still
    // shows text.
    val title = if (!forum.title.isNullOrEmpty()) forum.title else forum.content
    title?.ifCollectionNotEmpty({
        holder.contentView.visibility = View.VISIBLE
        var result: CharSequence = it
        if (keyword != null) {
            // Quoting makes the keyword match literally, so a dot or bracket is not read as regex
            // syntax. Only the first match is colored, because find runs once.
            val pattern = Pattern.compile(Pattern.quote(keyword))
            val spannableString = SpannableString(it)
            // 匹配标签
            val matcher: Matcher = pattern.matcher(spannableString)
            if (matcher.find()) {
                val start = matcher.start()
                val end: Int = matcher.end()
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#3AAFFD")), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            result = spannableString
        }
        holder.contentView.text = result

    }, {
        holder.contentView.visibility = View.GONE
    })
    bindReadState(holder.contentView, forum.tid)
    holder.itemView.setOnClickListener {
        // Recording the tid and graying the text at once marks the item as read before the detail
        // screen opens, without waiting for a rebind.
        CommunityState.uids += forum.tid
        holder.contentView.setTextColor(0xFF878787.toInt())
        ForumSingleActivity.launch(holder.contextOf(), forum.tid)
    }
}

fun bindTopicStats(holder: TopicViewHolder, ftm: MainTopicModel) {
    // Posts go through SafeParser.parseInt and back to a string instead of being shown raw.
    holder.commentView.text = SafeParser.parseInt(ftm.posts).toString()
    holder.timeView.text = ftm.ctime
    holder.viewsView.text = ftm.pv
}
