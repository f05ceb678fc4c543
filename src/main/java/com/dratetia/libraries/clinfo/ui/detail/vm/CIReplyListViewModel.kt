/*
 * Drives a paged reply list. requestReplies sets replyTopic, which makes switchMap reset the
 * cursor and subscribe to the new topic's first page. It also drops the old topic's page stream.
 * Each emitted page goes through pageObserver, which updates the topic when one is present and
 * replaces replyItems with the items built from that page. buildReplyItems stores the next cursor
 * in pos, and loadMore uses it.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clinfo.common.state.RequestState
import com.dratetia.libraries.clinfo.model.infodetail.post.CIForumReplyModel
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyItem
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyPage
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

/**
 * 评论列表viewModel
 */
class CIReplyListViewModel(application: Application) : CIBaseReplyViewModel(application) {

    /**
     * 评论所属的主题
     */
    private val _topicData = MediatorLiveData<TopicModel>()
    val topicData: LiveData<TopicModel> get() = _topicData
    /**
     * 评论列表数据
     */
    private val _replyItems = MediatorLiveData<List<ReplyItem>>()
    val replyItems: LiveData<List<ReplyItem>> get() = _replyItems

    /**
     * first is computed from pos before buildReplyItems overwrites it. So it is true only while no
     * cursor is held, as after a topic switch.
     */
    private val pageObserver = Observer<ReplyPage?> {
        if (it?.topic != null) {
            _topicData.value = it.topic
        }
        _replyItems.value = buildReplyItems(it, this.pos == null)
    }

    init {

        // 评论列表数据
        _replyItems.addSource(Transformations.switchMap(replyTopic) { topicModel ->
            pos = null
            // Clearing pos first makes the new topic's request start from the beginning rather
            // than from the old topic's cursor.
            repository.requestPage_(topicModel.pid, topicModel.tid, pos)
        }, pageObserver)

    }

    /**
     * Exposes the repository's request state for page loads.
     */
    val replyState2: LiveData<RequestState> get() = repository.page_

    /**
     * Cursor for the next page. It is set only from a page that has both posts and users, and null
     * means start from the first page.
     */
    private var pos: String? = null

    private fun buildReplyItems(page: ReplyPage?, first: Boolean): List<ReplyItem> {
        val result = mutableListOf<ReplyItem>()

        // A page missing either posts or users yields an empty list and leaves pos unchanged.
        val mPage = page?.takeIf { !it.post.isNullOrEmpty() && !it.user.isNullOrEmpty() }

        if (mPage != null) {
            // 下一页的游标
            pos = mPage.pos
            NullSafeUtils.letIfNotNull(mPage.post, mPage.user) { posts, users ->
                posts.forEachIndexed { index, forumModel ->
                    val reviewer = users[forumModel.uid]
                    var replyer: UserProfile? = null
                    // On the first page, index 0 never gets a quoted user. A reply whose ppid
                    // equals quote_pid also gets none. On later pages, index 0 is checked like any
                    // other item.
                    if ((!first || index > 0) && forumModel.ppid != forumModel.quote_pid) {
                        replyer = users[forumModel.quote_uid]
                        // When the quoted user has the same uid as the author, replyer is dropped,
                        // so replying to oneself shows no target.
                        NullSafeUtils.letIfNotNull(reviewer?.uid, replyer?.uid) { reviewerUid, replyerUid ->
                            if (reviewerUid == replyerUid) {
                                replyer = null
                            }
                        }
                    }
                    result.add(ReplyItem(forumModel, reviewer, replyer))
                }
            }
        }

        return result
    }

    /**
     * 分页加载评论
     */
    fun loadMore(pid: String, tid: String) {
        // With pos still null, this requests the first page again.
        repository.requestPage_(pid, tid, pos)
    }

    /**
     * 切换主题
     */
    fun requestReplies(topic: CIForumReplyModel) {
        // Setting the value triggers the switchMap in init, which resets pos and loads the new
        // topic.
        replyTopic.value = topic
    }

}
