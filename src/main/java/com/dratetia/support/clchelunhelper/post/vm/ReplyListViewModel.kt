/*
 * Loads the replies of the thread set through pushReply and turns each page into ReplyItem rows,
 * each pairing a reply with its author and quoted user. Setting forumReplyData makes the switchMap
 * reset the cursor and load the first page. Each result updates topic when a topic is present and
 * replaces replyItems with that page's items. buildReplyItems stores the response's pos as the
 * cursor, and loadReplies passes that cursor to the repository.
 */
package com.dratetia.support.clchelunhelper.post.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

import com.dratetia.support.clchelunhelper.model.ForumReplyModel
import com.dratetia.support.clchelunhelper.model.TopicModel
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.data.PostPageResponse
import com.dratetia.support.clchelunhelper.model.data.ReplyItem
import com.dratetia.support.clchelunhelper.network.state.NetworkState
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

class ReplyListViewModel(app: Application) : BaseReplyViewModel(app) {

    /**
     * A null cursor means the next result is treated as a first page.
     */
    private var cursor: String? = null
    private val replyItemsData = MediatorLiveData<List<ReplyItem>>()
    private val topicData = MediatorLiveData<TopicModel>()

    val replyItems: LiveData<List<ReplyItem>> get() = replyItemsData

    val topic: LiveData<TopicModel> get() = topicData

    val networkState: LiveData<NetworkState> get() = repository.replyNetworkState()

    init {
        replyItemsData.addSource(
                Transformations.switchMap(forumReplyData) {
                    // Resetting the cursor here makes a newly pushed reply start from the first
                    // page, and its result counts as a first load.
                    cursor = null
                    repository.loadReplies(it.pid, it.tid, cursor)
                }
        ) {
            if (it != null && it.topic != null) {
                topicData.value = it.topic
            }
            // cursor == null is evaluated before buildReplyItems overwrites cursor, so it tells
            // whether this response is the first page.
            replyItemsData.value = buildReplyItems(it, cursor == null)
        }
    }

    fun loadReplies(pid: String, tid: String) {
        repository.loadReplies(pid, tid, cursor)
    }

    fun pushReply(topic: ForumReplyModel) {
        forumReplyData.value = topic
    }

    private fun buildReplyItems(response: PostPageResponse?, isFirstLoad: Boolean): List<ReplyItem> {
        val items = ArrayList<ReplyItem>()
        // An empty reply list or user list yields an empty list and leaves the cursor unchanged.
        if (response != null && !response.post.isNullOrEmpty() && !response.user.isNullOrEmpty()) {
            val replies = response.post!!
            val users = response.user!!
            cursor = response.pos
            NullSafeUtils.letIfNotNull(replies, users) { _replies, _users ->
                _replies.forEachIndexed { i, r ->
                    var author: UserProfile? = _users.get(r.uid)
                    var quote: UserProfile? = null
                    // the first reply of the first page never shows a quoted user
                    if (!isFirstLoad || i > 0) {
                        // The quote lookup is skipped when ppid equals quote_pid. For example, on
                        // a later page, ppid "10" with quote_pid "8" looks up the user for
                        // quote_uid.
                        if (r.ppid != r.quote_pid) {
                            quote = _users.get(r.quote_uid)
                            // a reply quoting its own author shows no quoted user
                            NullSafeUtils.letIfNotNull(author?.uid, quote?.uid) { a, q ->
                                if (a == q) {
                                    quote = null
                                }
                            }
                        }
                    }
                    // author is null when the reply's uid has no entry in the response's users.
                    items.add(ReplyItem(r, author, quote))
                }
            }
        }

        return items
    }

}
