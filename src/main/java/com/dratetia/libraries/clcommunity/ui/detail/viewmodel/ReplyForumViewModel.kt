/*
 * Loads the replies for a ReplyForumModel and turns them into rows that pair each reply with its
 * author and, where shown, the quoted user. submitReplyForum sets replyForum, whose switchMap
 * clears pos and asks the repository for data. topicObserver then publishes any topic and rebuilds
 * posts. buildReplyItems stores the pos of each usable response, and loadReplies passes that value
 * back to the repository. The fetch runs only while postList has an active observer.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyModel2
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUser
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.ui.detail.repository.PostDetailViewModel as PostDetailRepository
import com.dratetia.libraries.clcommunity.util.letBoth

/**
 * 根据[ReplyForumModel]加载回复列表及所属话题
 */
class ReplyForumViewModel(application: Application) : AndroidViewModel(application) {

    val replyForum = MutableLiveData<ReplyForumModel>()
    val repository = PostDetailRepository()
    /**
     * A null value means the current load has not yet received a response with both posts and
     * users.
     */
    private var pos: String? = null

    /**
     * 当前的评论的内容列表，用于刷新数据
     */
    private val posts = MediatorLiveData<List<ReplyUser>>()

    private val topic = MediatorLiveData<ForumTopicModel>()

    /**
     * 观察回复数据，更新[topic]与[posts]
     */
    private val topicObserver = Observer<ReplyModel2?> { replyData ->
        replyData?.topic?.let {
            topic.value = it
        }
        // 以新生成的评论列表更新
        posts.value = buildReplyItems(replyData, pos == null)
    }

    init {
        posts.addSource(Transformations.switchMap(replyForum) {
            // Because pos is cleared first, content is null here and the next response is treated
            // as a first load.
            pos = null
            repository.submitReply(pid = it.pid, tid = it.tid, content = pos)
        }, topicObserver)
    }

    val postList: LiveData<List<ReplyUser>>
        get() = posts

    val outcomes: LiveData<ViewState>
        get() = repository.actionStatus

    val topicData: LiveData<ForumTopicModel>
        get() = topic

    fun submitReplyForum(topic: ReplyForumModel) {
        replyForum.value = topic
    }

    fun loadReplies(pid: String, tid: String) {
        repository.submitReply(pid, tid, pos)
    }

    /**
     * 生成回复列表
     *
     * @param info 评论相关信息
     * @param checkFirst 是否为首次加载，首次加载时第一条回复不显示被回复用户
     */
    private fun buildReplyItems(info: ReplyModel2?, checkFirst: Boolean): List<ReplyUser> {
        val replies = ArrayList<ReplyUser>()
        // When post or user is null or empty, the result is an empty list and pos keeps its value.
        val replyModel = info.takeIf { !it?.post.isNullOrEmpty() && !it?.user.isNullOrEmpty() }
        replyModel?.run {
            this@ReplyForumViewModel.pos = replyModel.pos

            // 遍历回复，组装回复与用户信息
            letBoth(post, user) { posts, users ->
                posts.forEachIndexed { index, reply ->
                    val user = users[reply.uid]
                    var target: UserInfo? = null
                    // On a first load, index 0 never gets a target. At index 2, with ppid
                    // different from quote_pid, target becomes users[quote_uid].
                    if ((!checkFirst || index > 0) && reply.ppid != reply.quote_pid) {
                        target = users[reply.quote_uid]

                        // 如果发表评论的用户与被回复的用户一致，则不显示被回复用户
                        letBoth(user?.uid, target?.uid) { uuid, tuid ->
                            if (uuid == tuid) {
                                target = null
                            }
                        }
                    }
                    replies.add(ReplyUser(reply, user, target))
                }
            }
        }
        return replies
    }
}
