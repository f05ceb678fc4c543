/*
 * Builds the mixed item list for a topic's reply screen. It starts with optional accepted-answer
 * sections, each under a title row, then an all-replies title, then one block per floor made of a
 * header, its sub-replies and an action row. Posting a ForumReplyModel resets the cursor and
 * fetches the first page through a switchMap. The observer sends a page to topicItems when the
 * cursor is null and to replyItems otherwise. buildItems advances the shared cursor pos after
 * building, and headers and action rows compare each post against quotePid at build time.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import account.AccountHelper
import com.dratetia.libraries.clcommunity.extra.state.ActivityLoadState
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.AllReplyType
import com.dratetia.libraries.clcommunity.model.dratetia.AuthorAcceptedType
import com.dratetia.libraries.clcommunity.model.dratetia.MostAcceptedType
import com.dratetia.libraries.clcommunity.model.dratetia.OfficialAcceptedType
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyActionModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyFloorModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyHeaderModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyTitleModel
import com.dratetia.libraries.clcommunity.model.dratetia.SubReplyModel
import com.dratetia.libraries.clcommunity.model.dratetia.TopicReplyPageModel
import com.dratetia.libraries.clcommunity.model.forum.ForumReplyModel
import com.dratetia.libraries.clcommunity.theme.CommunityTheme
import com.dratetia.libraries.clcommunity.ui.common.divider.DividerModel
import com.dratetia.libraries.clcommunity.utils.ifNotEmpty
import com.dratetia.libraries.clcommunity.utils.ifNotNull
import com.dratetia.libraries.clcommunity.utils.isManager
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class TopicReplyViewModel(application: Application) : BaseReplyViewModel(application) {

    private val topicItems = MediatorLiveData<List<Any>>()
    private var replyItems = MediatorLiveData<List<Any>>()
    /**
     * Read only while items are being built, so changing it does not alter items that were already
     * emitted.
     */
    private val quotePid = MutableLiveData<String>()
    private var pos: String? = null

    /**
     * The routing decision is made before buildItems runs, because buildItems replaces pos with
     * the page's own cursor.
     */
    private val replyObserver = Observer<TopicReplyPageModel> {
        if (pos != null) {
            replyItems.value = buildItems(it)
        } else {
            topicItems.value = buildItems(it)
        }
    }

    val topicItemsLiveData: LiveData<List<Any>>
        get() = topicItems

    val replyItemsData: LiveData<List<Any>>
        get() = replyItems

    val errorState: LiveData<ActivityLoadState>
        get() = replyRepository.topicReplyLoadState

    init {
        // Each new replyData value drops the previous source and restarts at the first page. Only
        // tid is used from the reply.
        topicItems.addSource(Transformations.switchMap(replyData) {
            pos = null
            replyRepository.fetchTopicReplies(it.tid, pos)
        }, replyObserver)
    }

    fun postReply(reply: ForumReplyModel) {
        replyData.value = reply
    }

    fun setQuotePid(quotePid: String) {
        this.quotePid.value = quotePid
    }

    /**
     * Uses the cursor left by the last built page, so calling this before any page has been built
     * asks for the first page.
     */
    fun loadReplies(tid: String) {
        replyRepository.fetchTopicReplies(tid, pos)
    }


    private fun buildItems(data: TopicReplyPageModel?): List<Any> {
        val items = mutableListOf<Any>()
        data?.let {
            // A page with no posts, floors or users gives an empty list and leaves pos as it was.
            val realData = data.takeIf {
                it.post.isNotEmpty() && it.floors.isNotEmpty() && it.user.isNotEmpty()
            }
            realData?.run {
                // accepted answers are only listed above the floors on the first page
                if (this@TopicReplyViewModel.pos == null) {
                    val good = mutableListOf<Any>()
                    val hot = mutableListOf<Any>()
                    val official = mutableListOf<Any>()
                    for ((_, answer) in this.answer.withIndex()) {
                        // Answers whose ground has no post in the map are skipped. public_answer
                        // is checked before official_answer, and official_answer before
                        // good_answer, so a post lands in at most one section.
                        val post = this.post[answer.ground] ?: continue
                        val items = buildReplyBlock(realData, post, answer)
                        if (post.public_answer == 1) {
                            hot.addAll(items)
                        } else if (post.official_answer == 1) {
                            official.addAll(items)
                        } else if (post.good_answer == 1) {
                            good.addAll(items)
                        }
                    }

                    // Sections come out in the order good, hot, official. Each gets its title row
                    // inserted at index 0, and an empty section gets no title.
                    ifNotEmpty(good) {
                        it.add(0, ReplyTitleModel("题主采纳回答", "", AuthorAcceptedType))
                        items.addAll(it)
                    }

                    ifNotEmpty(hot) {
                        it.add(0, ReplyTitleModel("采纳最多回答", "", MostAcceptedType))
                        items.addAll(it)
                    }

                    ifNotEmpty(official) {
                        it.add(0, ReplyTitleModel("官方采纳回答", "", OfficialAcceptedType))
                        items.addAll(it)
                    }
                }
                for ((index, floor) in this.floors.withIndex()) {
                    val item = this.post[floor.ground] ?: continue
                    // Only the first floor of the first page gets the all-replies title. Its count
                    // text comes from posts on the current replyData, and is left empty when no
                    // reply is set.
                    if (index == 0 && this@TopicReplyViewModel.pos == null) {
                        val post = this@TopicReplyViewModel.replyData.value
                        if (post != null) {
                            // forum type flag 0x100 marks a Q&A forum
                            if (post.forumType and 256 > 0) {
                                items.add(ReplyTitleModel("全部回答", "${post.posts}条回答", AllReplyType))
                            } else {
                                items.add(ReplyTitleModel("全部回复", "${post.posts}条回复", AllReplyType))
                            }
                        } else {
                            items.add(ReplyTitleModel("全部回复", "", AllReplyType))
                        }
                    }
                    items.addAll(buildReplyBlock(realData, item, floor))
                    // The divider follows the first floor of every page, not just the first page.
                    if (index == 0) {
                        items.add(DividerModel().apply {
                            setIsNeedDivider(false)
                            color = CommunityTheme.getDividerColor()
                        })
                    }
                }
                // Must stay last: both first-page checks above read the old cursor.
                this@TopicReplyViewModel.pos = this.pos
            }

        }
        return items
    }

    /**
     * Order matters here. appendFloors fills the header's sub-reply list, so the header must exist
     * first, and the action row always closes the block.
     */
    private fun buildReplyBlock(data: TopicReplyPageModel, post: ReplyToMeModel, floor: ReplyFloorModel): List<Any> {
        val items = mutableListOf<Any>()
        val header = createReplyHeader(data.user, post, floor)
        items.add(header)
        appendFloors(floor, data.user, data.post, items, header)
        // Action 3 with an empty name is the default, and posts whose type is "1" keep it.
        val op = ReplyActionModel(post.tid, post.pid, "", 3, post.uid, quotePid.value == post.pid)
        if (post.type != "1") {
            if (post.uid == AccountHelper.getUid(getApplication<Application>()))
                op.apply {
                    setName("删除")
                    setAction(2)
                }
            // This is checked after the ownership test, so for a manager it overrides the delete
            // setting, even on their own post.
            if (isManager(getApplication<Application>()))
                op.apply {
                    setName("管理")
                    setAction(1)
                }
        }
        items.add(op)
        return items
    }

    private fun appendFloors(floor: ReplyFloorModel, users: Map<String, UserInfo>, posts: Map<String, ReplyToMeModel>, result: MutableList<Any>, r: ReplyHeaderModel) {
        // Example: for a list of three pids, s is true only at index 1. A list of one pid never
        // sets it.
        val n = (floor.list?.size ?: 0)
        floor.list?.forEachIndexed { index, pid ->
            val s = n >= 2 && index == 1
            // Pids that are missing from the post map are skipped, but they still count toward
            // index.
            val c = posts[pid]
            c?.let { post ->
                val from = users[post.uid]
                var to: UserInfo? = null
                // A sub-reply that quotes the floor post itself gets no target, and a target who
                // is the same user as the author is dropped.
                if (floor.ground != post.quote_pid) {
                    to = users[post.quote_uid]
                    ifNotNull(from?.uid, to?.uid) { u1, u2 ->
                        if (u1 == u2) {
                            to = null
                        }
                    }
                }
                // A missing floor number becomes 0.
                val item = SubReplyModel(post, r, from, to, s, floor.num
                        ?: 0, r.isMyQuote())
                // The same SubReplyModel goes into both the header's list and the flat result.
                r.list.add(item)
                result.add(item)
            }
        }
    }

    /**
     * The header starts with an empty sub-reply list that appendFloors fills afterward. Its quote
     * flag compares quotePid with the post's pid.
     */
    private fun createReplyHeader(users: Map<String, UserInfo>, post: ReplyToMeModel, floor: ReplyFloorModel): ReplyHeaderModel {
        val user = users[post.uid]
        val list = mutableListOf<SubReplyModel>()
        return ReplyHeaderModel(post, user, list, floor.num, quotePid.value == post.pid)
    }

}
