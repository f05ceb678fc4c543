/*
 * Turns paged reply data from the repository into a flat list of ReplyItemModel rows, each pairing
 * a post with its author and, where it applies, the user it answers. Posting a ForumReplyModel
 * triggers a first-page fetch through a switchMap. Each page that arrives replaces the whole list,
 * and it also replaces the topic when one is present. The page cursor pos is shared between the
 * fetch calls and buildReplyItems, which advances it.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clcommunity.extra.state.ActivityLoadState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItemModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyPageModel
import com.dratetia.libraries.clcommunity.model.forum.ForumReplyModel
import com.dratetia.libraries.clcommunity.utils.ifNotNull
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class ReplyListViewModel(application: Application) : BaseReplyViewModel(application) {

    private val replyItems = MediatorLiveData<List<ReplyItemModel>>()
    private val topicData = MediatorLiveData<ForumTopicModel>()
    /**
     * Paging cursor: null means the next fetch is for the first page. It is only updated from a
     * page that has both posts and users.
     */
    private var pos: String? = null
    private val replyObserver = Observer<ReplyPageModel> {
        it?.topic?.let {
            topicData.value = it
        }
        // The first-page flag is read before buildReplyItems moves pos, so it describes the page
        // being built.
        replyItems.value = buildReplyItems(it, pos == null)
    }


    val replies: LiveData<List<ReplyItemModel>>
        get() = replyItems

    fun getErrorState(): LiveData<ActivityLoadState> = replyRepository.replyPageLoadState

    val topic: LiveData<ForumTopicModel>
        get() = topicData


    init {
        replyItems.addSource(Transformations.switchMap(replyData) {
            pos = null
            replyRepository.fetchReplyPage(it.pid, it.tid, pos)
        }, replyObserver)
    }


    /**
     * Fetches with the cursor left by the last built page, or the first page if none has been
     * built.
     */
    fun fetchReplies(pid: String, tid: String) {
        replyRepository.fetchReplyPage(pid, tid, pos)
    }

    fun postReply(reply: ForumReplyModel) {
        replyData.value = reply
    }

    private fun buildReplyItems(data: ReplyPageModel?, isFirstPage: Boolean): List<ReplyItemModel> {
        val items = mutableListOf<ReplyItemModel>()
        data?.let {
            val post = it.post
            val user = it.user
            if (!post.isNullOrEmpty() && !user.isNullOrEmpty()) {
                pos = data.pos
                ifNotNull(data.post, data.user) { posts: List<ReplyToMeModel>, userMap: Map<String, UserInfo> ->
                    for ((index, post) in posts.withIndex()) {
                        val from = userMap[post.uid]
                        var to: UserInfo? = null
                        // the first item of the first page is the quoted post itself
                        if ((!isFirstPage || index > 0) && post.ppid != post.quote_pid) {
                            to = userMap[post.quote_uid]
                            // A reply whose quoted user is its own author shows no target.
                            ifNotNull(from?.uid, to?.uid) { u1, u2 ->
                                if (u1 == u2) {
                                    to = null
                                }
                            }
                        }
                        items.add(ReplyItemModel(post, from, to))
                    }
                }
            }
        }
        return items
    }

}
