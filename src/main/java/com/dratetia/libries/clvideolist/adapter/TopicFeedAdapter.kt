/*
 * Holds a mixed feed in which VideoTopic items are drawn by VideoListAdapter, and patches those
 * items in place when comments, follows or deletions change. Each update finds topics by tid or by
 * user uid, changes the model and notifies the position, mostly with a payload that names the
 * changed part.
 */
package com.dratetia.libries.clvideolist.adapter

import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.event.FollowEvent
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libries.clvideolist.model.FollowUserResult
import com.dratetia.libries.clvideolist.model.VideoTopic

class TopicFeedAdapter(
        val activity: FragmentActivity,
        val type: String?,
        val from: String?
) : HeaderFooterAdapter<Any>() {
    init {
        // Only VideoTopic gets a binder in this class.
        register(VideoTopic::class.java, VideoListAdapter(activity, type, from))
    }

    //帖子评论数加一
    fun incrementComments(tid: String?) {
        items.forEachIndexed { index, it ->
            val topic = it as? VideoTopic
            if (topic != null && topic.tid == tid) {
                // posts is parsed as an integer, with null or non-numeric text counting as 0, so
                // "abc" becomes "1". The return inside the inline forEachIndexed leaves the whole
                // method, so only the first topic with this tid changes.
                val comments = (topic.posts?.toIntOrNull() ?: 0) + 1
                topic.posts = if (comments > 0) comments.toString() else "0"
                notifyItemChanged(index, "comment")
                return
            }
        }
    }

    //帖子评论数减一
    fun decrementComments(tid: String) {
        items.forEachIndexed { index, it ->
            val topic = it as? VideoTopic
            if (topic != null && topic.tid == tid) {
                // Decrementing "0" gives -1, which is stored as "0", so the count never goes below
                // zero.
                val comments = (topic.posts?.toIntOrNull() ?: 0) - 1
                topic.posts = if (comments > 0) comments.toString() else "0"
                notifyItemChanged(index, "comment")
                return
            }
        }
    }

    fun removeTopic(tid: String) {
        // Only the first topic with this tid is removed; a tid that is not found leaves the list
        // and views untouched.
        val index = items.indexOfFirst { (it as? VideoTopic)?.tid == tid }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun onUserFollowEvent(event: FollowEvent) {
        // Unlike the comment updates, this does not stop at the first match: every topic by that
        // user gets the new state and a "follow" payload.
        items?.forEachIndexed { index, any ->
            val topic = any as? VideoTopic
            if (topic?.user?.uid == event.uid) {
                topic?.user?.is_following = event.isFollow
                notifyItemChanged(index, "follow")
            }
        }
    }

    fun updateFollowResult(result: FollowUserResult) {
        items.forEachIndexed { index, item ->
            if (item is VideoTopic && item.user?.uid == result.uid && item.user?.is_following != result.isFollowed) {
                item.user?.is_following = result.isFollowed
                notifyItemChanged(index)
            }
        }
    }
}
