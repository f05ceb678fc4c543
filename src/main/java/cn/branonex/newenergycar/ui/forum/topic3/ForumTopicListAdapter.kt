package cn.branonex.newenergycar.ui.forum.topic3

import cn.branonex.newenergycar.model.UserInfo
import cn.branonex.newenergycar.model.forum.ForumTopicModel
import com.dratetia.libraries.clcommunity.util.TimeFormatter
import com.dratetia.libraries.clui.adapter.ItemViewBinder

/**
 * Binds the app's own ForumTopicModel, not the community one, to TopicBaseHolder rows.
 */
abstract class ForumTopicListAdapter<T : ForumTopicModel, F : TopicBaseHolder> : ItemViewBinder<T, F>() {

    /**
     * The poster's avatar, nick and title line; with a null user they are left empty.
     */
    protected fun bindUser(holder: F, topic: T, user: UserInfo?) {
        holder.avatar.setHeadImage(user?.avatar, false)
        holder.userName.text = user?.nick
        holder.userInfo.text = user?.ec_title
    }

    /**
     * Reply count, page views and the post time relative to now.
     */
    protected fun bindCounts(holder: F, topic: T) {
        holder.comment.text = topic.posts ?: "0"
        holder.views.text = topic.pv
        holder.time.text = topic.ctime?.toLongOrNull()?.let { TimeFormatter.formatRelative(it) }
    }
}
