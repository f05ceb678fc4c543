/*
 * Builds the reply screen's flat list of typed items (headers, floors, nested replies, actions and
 * a draft entry) from a topic's paged FloorResponse. Setting the topic makes the switchMap clear
 * the page cursor pos and fetch the first page. replyData reads pos before each build to choose
 * the target LiveData. buildReplyItems then saves the response's cursor back into pos. Each floor
 * becomes a ReplyFloorItem, followed by its FloorReply entries and a ReplyAction.
 */
package com.dratetia.support.clchelunhelper.post.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import cn.branonex.account.login.user.ClLoginService
import com.dratetia.support.clchelunhelper.data.state.NetworkState
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.util.ModeratorChecker
import com.dratetia.support.clchelunhelper.util.PostIdGenerator
import com.dratetia.support.clchelunhelper.model.ForumReplyModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.draft.ReplyDraftModel
import com.dratetia.support.clchelunhelper.model.reply.AllReplySortType
import com.dratetia.support.clchelunhelper.model.reply.FloorEntry
import com.dratetia.support.clchelunhelper.model.reply.FloorReply
import com.dratetia.support.clchelunhelper.model.reply.FloorResponse
import com.dratetia.support.clchelunhelper.model.reply.MostAnswerSortType
import com.dratetia.support.clchelunhelper.model.reply.OfficialSortType
import com.dratetia.support.clchelunhelper.model.reply.ReplyAction
import com.dratetia.support.clchelunhelper.model.reply.ReplyFloorItem
import com.dratetia.support.clchelunhelper.model.reply.ReplyHeader
import com.dratetia.support.clchelunhelper.model.reply.TopicAdoptedSortType

class TopicReplyViewModel(application: Application) : BaseReplyViewModel(application) {

    private val floorItems = MediatorLiveData<List<Any>>()
    /**
     * Holds later pages; it has no sources and is set only by replyData.
     */
    private var answerItems = MediatorLiveData<List<Any>>()
    /**
     * Page cursor: null means the next response is the first page. It changes only when the
     * switchMap clears it or a non-empty build stores the response's pos.
     */
    private var pos: String? = null

    /**
     * pos is read before buildReplyItems replaces it, so the cursor held when a response arrives
     * picks floorItems or answerItems.
     */
    private val replyData = Observer<FloorResponse> {
        if (pos != null) {
            answerItems.value = buildReplyItems(it)
        } else {
            floorItems.value = buildReplyItems(it)
        }
    }

    init {
        // A new topic replaces the previous reply source and clears pos first, so the fetch asks
        // for the first page and its result goes to floorItems.
        floorItems.addSource(Transformations.switchMap(forumReplyData) {
            pos = null
            repository.fetchReplies(it.tid, pos)
        }, replyData)
    }

    fun getFloorItemsLiveData(): LiveData<List<Any>> {
        return floorItems
    }

    fun getAnswerItemsLiveData(): LiveData<List<Any>> {
        return answerItems
    }

    fun getReplyLiveData(): LiveData<NetworkState> {
        return repository.actionState
    }

    fun setTopic(topic: ForumReplyModel) {
        forumReplyData.value = topic
    }

    /**
     * Passes the cursor left by the last build; the returned value is not kept here.
     */
    fun loadReplies(tid: String) {
        repository.fetchReplies(tid, pos)
    }

    private fun buildReplyItems(response: FloorResponse?): MutableList<Any> {
        val replies = mutableListOf<Any>()
        val data = response ?: return replies
        // If any of post, floors or user is empty, the result is an empty list and pos stays
        // unchanged.
        if (data.post.isEmpty() || data.floors.isEmpty() || data.user.isEmpty()) {
            return replies
        }
        if (pos == null) {
            //采纳回答
            val goodAnswer = mutableListOf<Any>()
            //采纳最多回答
            val publicAnswer = mutableListOf<Any>()
            //官方采纳回答
            val officialAnswer = mutableListOf<Any>()
            for (floor in data.answer) {
                val node = data.post[floor.ground]
                val answer = mutableListOf<Any>()
                node ?: continue
                val replyNode = createReplyNode(data.user, node, floor)
                answer += replyNode
                appendReplyItems(floor, data.user, data.post, answer, replyNode)
                //添加操作
                val replyAction = ReplyAction(node.tid, node.pid, "", 3, node.uid)
                // The action starts as 3 with an empty name. When type is not "1", the author's
                // own post gets 2 and a moderator gets 1. The moderator check runs last, so it
                // wins on a moderator's own post.
                if (node.type != "1") {
                    if (node.uid == ClLoginService.getUid(getApplication())) {
                        replyAction.name = "删除"
                        replyAction.action = 2
                    }
                    if (ModeratorChecker.isModerator(getApplication())) {
                        replyAction.name = "管理"
                        replyAction.action = 1
                    }
                }
                answer += replyAction
                //分组
                if (node.public_answer == 1) {
                    // The flags are tested in this order, so a floor with several flags joins only
                    // the first match, and a floor with none is built and then dropped.
                    publicAnswer += answer
                } else if (node.official_answer == 1) {
                    officialAnswer += answer
                } else if (node.good_answer == 1) {
                    goodAnswer += answer
                }
            }
            // The groups come out as good, public, then official, each led by a header inserted at
            // index 0.
            NullSafeUtils.ifNotEmpty(goodAnswer) { answer ->
                answer.add(0, ReplyHeader("题主采纳回答", "", TopicAdoptedSortType))
                replies += answer
            }
            NullSafeUtils.ifNotEmpty(publicAnswer) { answer ->
                answer.add(0, ReplyHeader("采纳最多回答", "", MostAnswerSortType))
                replies += answer
            }
            NullSafeUtils.ifNotEmpty(officialAnswer) { answer ->
                answer.add(0, ReplyHeader("官方采纳回答", "", OfficialSortType))
                replies += answer
            }
        }

        //全部评论
        for ((index, floor) in data.floors.withIndex()) {
            val node = data.post[floor.ground]
            node ?: continue
            // The header is added only before floor 0 of the first page. If floor 0 has no post
            // entry, it is skipped and no header appears.
            if (index == 0 && pos == null) {
                val forumReply = forumReplyData.value
                if (forumReply != null) {
                    // Bit 0x100 of forumType picks the answer wording over the reply wording; both
                    // show the topic's posts count.
                    if ((forumReply.forumType and 0x100) > 0) {
                        replies += ReplyHeader("全部回答", "${forumReply.posts}条回答", AllReplySortType)
                    } else {
                        replies += ReplyHeader("全部回复", "${forumReply.posts}条回复", AllReplySortType)
                    }
                } else {
                    replies += ReplyHeader("全部回复", "", AllReplySortType)
                }
            }
            val replyNode = createReplyNode(data.user, node, floor)
            replies += replyNode
            appendReplyItems(floor, data.user, data.post, replies, replyNode)
            //添加操作
            val replyAction = ReplyAction(node.tid, node.pid, "", 3, node.uid)
            if (node.type != "1") {
                if (node.uid == ClLoginService.getUid(getApplication())) {
                    replyAction.name = "删除"
                    replyAction.action = 2
                }
                if (ModeratorChecker.isModerator(getApplication())) {
                    replyAction.name = "管理"
                    replyAction.action = 1
                }
            }
            replies += replyAction
            // A draft item follows the first floor on every page, not only the first page.
            if (index == 0) {
                val replyDraftModel = ReplyDraftModel()
                replyDraftModel.isReq = false
                replyDraftModel.id = PostIdGenerator.generate(getApplication())
                replies += replyDraftModel
            }
        }
        // This must run last, because the branches above test pos for the page being built.
        pos = data.pos
        return replies
    }

    private fun appendReplyItems(floor: FloorEntry, users: Map<String, UserProfile>, replies: Map<String, ReplyToMeModel>,
                                 items: MutableList<Any>, replyNode: ReplyFloorItem) {
        // For three ids, hasMore is false, true, false. It marks index 1 of the id list even when
        // an earlier id had no post entry.
        val size = floor.list?.size ?: 0
        floor.list?.forEachIndexed { index, replyId ->
            val hasMore = size >= 2 && index == 1
            val reply = replies[replyId]
            if (reply != null) {
                val replyUser = users[reply.uid]
                var replyQuote: UserProfile? = null
                //如果回复的floor和所回复用户楼层相同，则不回复
                if (floor.ground != reply.quote_pid) {
                    // A quote whose quote_pid equals the floor's ground gets no quoted user.
                    // Otherwise the quoted user is looked up and then cleared when it has the
                    // author's own uid.
                    replyQuote = users[reply.quote_uid]
                    NullSafeUtils.letIfNotNull(replyUser?.uid, replyQuote?.uid) { uid, quote ->
                        if (uid == quote) {
                            //如果回复用户与被回复用户相同，则不回复
                            replyQuote = null
                        }
                    }
                }
                // The same FloorReply goes into the parent's list and the flat item list; a
                // missing num becomes 0.
                val floorReply = FloorReply(reply, replyNode, replyUser, replyQuote, hasMore, floor.num
                        ?: 0)
                replyNode.list += floorReply
                items += floorReply
            }
        }
    }

    /**
     * Returns a node with an empty list for appendReplyItems to fill; the user lookup may find
     * nothing.
     */
    private fun createReplyNode(users: Map<String, UserProfile>, replyNode: ReplyToMeModel, floor: FloorEntry): ReplyFloorItem {
        val user = users[replyNode.uid]
        val list = mutableListOf<FloorReply>()
        return ReplyFloorItem(replyNode, user, list, floor.num)
    }

}
