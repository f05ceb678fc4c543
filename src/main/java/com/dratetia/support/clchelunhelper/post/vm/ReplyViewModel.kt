/*
 * Turns paged reply responses from ReplyRepository into flat, typed item lists for a reply screen,
 * held in LiveData. Floor pages arrive through floorObserver and are built by buildFloorItems,
 * which nests sub-replies under each floor and also appends them to the flat list. Post pages
 * arrive through replyObserver and are built by buildPostItems. The cursors floorPos and postPos
 * are shared state: null means the next response is a first page, and each build step replaces the
 * cursor with the response's pos once it has been read. Setting forumReplyData restarts floor
 * loading from the first page.
 */
package com.dratetia.support.clchelunhelper.post.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import account.AccountHelper
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.utils.DraftIdProvider
import com.dratetia.support.clchelunhelper.utils.ModeratorChecker
import com.dratetia.support.clchelunhelper.model.ForumReplyModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clchelunhelper.model.TopicModel
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.draft.ReplyDraftModel
import com.dratetia.support.clchelunhelper.model.reply.AllReplySortType
import com.dratetia.support.clchelunhelper.model.reply.FloorEntry
import com.dratetia.support.clchelunhelper.model.reply.FloorReply
import com.dratetia.support.clchelunhelper.model.reply.FloorResponse
import com.dratetia.support.clchelunhelper.model.reply.MostAnswerSortType
import com.dratetia.support.clchelunhelper.model.reply.OfficialSortType
import com.dratetia.support.clchelunhelper.model.reply.PostPageResponse
import com.dratetia.support.clchelunhelper.model.reply.ReplyAction
import com.dratetia.support.clchelunhelper.model.reply.ReplyFloorItem
import com.dratetia.support.clchelunhelper.model.reply.ReplyHeader
import com.dratetia.support.clchelunhelper.model.reply.ReplyItem
import com.dratetia.support.clchelunhelper.model.reply.TopicAdoptedSortType
import com.dratetia.support.clchelunhelper.post.repository.ReplyRepository

/**
 * Builds display lists of mixed types: headers, floor items, floor replies, actions and a draft
 * entry.
 */
class ReplyViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: ReplyRepository
    /**
     * Paging cursor for floor pages, taken from FloorResponse.pos. It is null until a non-empty
     * floor page has been built and again after each new forumReply.
     */
    private var floorPos: String?
    private val floorListData: MediatorLiveData<List<Any>>
    /**
     * Paging cursor for post pages. Only init and buildPostItems assign it, so it is not reset
     * when floors restart.
     */
    private var postPos: String?
    private var answerListData: MediatorLiveData<List<Any>>
    private val replyListData: MediatorLiveData<List<ReplyItem>>
    private val floorObserver: Observer<FloorResponse>
    private val topicData: MediatorLiveData<TopicModel>
    private val replyObserver: Observer<PostPageResponse>
    private val forumReplyData: MutableLiveData<ForumReplyModel>

    init {
        repository = ReplyRepository()
        floorPos = null
        postPos = floorPos
        floorListData = MediatorLiveData()
        answerListData = MediatorLiveData()
        replyListData = MediatorLiveData()
        topicData = MediatorLiveData()
        forumReplyData = MutableLiveData()
        // The floorPos check runs before buildFloorItems advances the cursor, so it sees the state
        // of the page being delivered. An empty response leaves floorPos unchanged, so the next
        // response is routed the same way.
        floorObserver = Observer { t ->
            // the first page goes to floorListData, following pages to answerListData
            if (floorPos != null) {
                answerListData.b(buildFloorItems(t))
            } else {
                floorListData.b(buildFloorItems(t))
            }
        }
        replyObserver = Observer { t ->
            if (t != null && t.topic != null) {
                topicData.b(t.topic)
            }
            // postPos is read before buildPostItems replaces it, so isFirstPage is true only while
            // no post cursor is held.
            replyListData.b(buildPostItems(t, postPos == null))
        }
        // For each forumReply, floorPos is cleared before loadFloors is called. The load therefore
        // gets no cursor, and its response is built and routed as a first page.
        floorListData.addSource(Transformations.b(forumReplyData) { forumReply ->
            floorPos = null
            repository.loadFloors(forumReply.tid, floorPos)
        }, floorObserver)
        replyListData.addSource(repository.getPostPageData(), replyObserver)
    }

    /**
     * Returns an empty list without touching postPos when the response, its posts or its users are
     * missing or empty.
     */
    private fun buildPostItems(t: PostPageResponse?, isFirstPage: Boolean): List<ReplyItem> {
        val itemList = mutableListOf<ReplyItem>();
        if (t == null || t.post.isNullOrEmpty() || t.user.isNullOrEmpty()) {
            return itemList
        }
        postPos = t.pos
        NullSafeUtils.letIfNotNull(t.post, t.user) { post, user ->
            for (i in post.indices) {
                val replyToMeModel = post[i];
                val userModel = user[replyToMeModel.uid]
                var quoteUser: UserProfile? = null
                // The first item of a first page never gets a quote user. Any other item gets one
                // only when ppid differs from quote_pid. For example, item 0 on page one gets
                // none, while item 2 with ppid 5 and quote_pid 9 looks up quote_uid.
                if ((!isFirstPage || i > 0) && replyToMeModel.ppid != replyToMeModel.quote_pid) {
                    quoteUser = user[replyToMeModel.quote_uid]
                    // A quote of the author's own uid is dropped, so no one is shown quoting
                    // themselves.
                    NullSafeUtils.letIfNotNull(userModel?.uid, quoteUser?.uid) { uid, quoteUid ->
                        if (uid == quoteUid) {
                            quoteUser = null
                        }
                    }
                }
                itemList.add(ReplyItem(replyToMeModel, userModel, quoteUser));
            }
        }
        return itemList
    }

    /**
     * The floor item starts with an empty mutable list that addSubReplies fills. An unknown uid
     * gives a null user.
     */
    private fun createFloorItem(userData: Map<String, UserProfile?>, value: ReplyToMeModel, floorEntryMain: FloorEntry): ReplyFloorItem {
        val user = userData[value.uid]
        return ReplyFloorItem(value, user, mutableListOf(), floorEntryMain.num)
    }

    /**
     * Each sub-reply goes into two places: the owning floor item's list and the flat output list.
     */
    private fun addSubReplies(floorEntryMain: FloorEntry,
                              userData: Map<String, UserProfile?>,
                              postData: Map<String, ReplyToMeModel>,
                              replyFloorItems: MutableList<Any>,
                              floorItem: ReplyFloorItem) {
        val floorReplies = floorItem.list
        val floorReplyIds = floorEntryMain.list
        val floorReplyIdListSize = floorReplyIds?.size ?: 0
        floorReplyIds?.forEachIndexed { index, id ->
            val floorReplyFirst = floorReplyIdListSize >= 2 && index == 1
            postData[id]?.apply {
                val user = userData[uid]
                var quoteUser: UserProfile? = null;
                // A reply quoting the floor's ground post gets no quote user.
                if (floorEntryMain.ground == quote_pid) {
                    quoteUser = null
                } else {
                    quoteUser = userData[quote_uid]
                }
                NullSafeUtils.letIfNotNull(user?.uid, quoteUser?.uid) { uid, quoteUid ->
                    if (uid == quoteUid) {
                        quoteUser = null
                    }
                }
                // A missing floor num becomes 0.
                val floorReply = FloorReply(this, floorItem, user, quoteUser, floorReplyFirst, floorEntryMain.num ?: 0)
                floorReplies.add(floorReply)
                replyFloorItems.add(floorReply)
            }
        }

    }

    /**
     * Returns an empty list, leaving floorPos unchanged, if the response is null or if its posts,
     * floors or users are empty. So answers are dropped when floors are empty.
     */
    private fun buildFloorItems(floorResponse: FloorResponse?): List<Any> {
        val floorItems = mutableListOf<Any>()
        if (floorResponse == null || floorResponse.post.isEmpty() || floorResponse.floors.isEmpty() || floorResponse.user.isEmpty()) {
            return floorItems
        }
        val postData = floorResponse.post
        val userData = floorResponse.user
        // Answer sections are built only for a first page.
        if (floorPos == null) {
            val goodItems = mutableListOf<Any>()
            val publicItems = mutableListOf<Any>()
            val officialItems = mutableListOf<Any>()
            floorResponse.answer.forEach { floorEntry ->
                postData[floorEntry.ground]?.apply {
                    val itemList = mutableListOf<Any>()
                    val floorItem = createFloorItem(userData, this, floorEntry)
                    itemList.add(floorItem)
                    addSubReplies(floorEntry, userData, postData, itemList, floorItem)
                    // The default action is 3 with an empty name. For posts whose type is not "1",
                    // an own post becomes delete (2). The moderator check runs second, so a
                    // moderator gets manage (1) even on their own post.
                    val replyAction = ReplyAction(tid, pid, "", 3, uid)
                    if (type != "1") {
                        if (uid == AccountHelper.getUid(getApplication<Application>())) {
                            replyAction.name = "删除"
                            replyAction.action = 2
                        }
                        if (ModeratorChecker.isModerator(getApplication<Application>())) {
                            replyAction.name = "管理"
                            replyAction.action = 1
                        }
                    }
                    itemList.add(replyAction)
                    // Each answer group goes to one section at most, checked in the order public,
                    // official, good. A group with none of these flags is dropped.
                    if (this.public_answer == 1) {
                        publicItems.addAll(itemList);
                    } else if (this.official_answer == 1) {
                        officialItems.addAll(itemList)
                    } else if (this.good_answer == 1) {
                        goodItems.addAll(itemList)
                    }
                }
            }
            // Sections are appended in the order good, public, official. Each gets its header at
            // the front, with TopicAdoptedSortType, MostAnswerSortType and OfficialSortType
            // respectively.
            NullSafeUtils.ifNotEmpty(goodItems) {
                it.add(0, ReplyHeader("题主采纳回答", "", TopicAdoptedSortType))
                floorItems.addAll(it)
            }
            NullSafeUtils.ifNotEmpty(publicItems) {
                it.add(0, ReplyHeader("采纳最多回答", "", MostAnswerSortType))
                floorItems.addAll(it)
            }
            NullSafeUtils.ifNotEmpty(officialItems) {
                it.add(0, ReplyHeader("官方采纳回答", "", OfficialSortType))
                floorItems.addAll(it)
            }
        }
        floorResponse.floors.forEachIndexed { index, floorEntry ->
            postData[floorEntry.ground]?.apply {
                // The header comes only before floor 0 of a first page, and only if floor 0's
                // ground post exists in postData.
                if (index == 0 && floorPos == null) {
                    val forumReply = forumReplyData.value;
                    if (forumReply != null) {
                        // Bit 256 picks the answer wording. forumType 257 gives 257 and 256 = 256,
                        // so answer wording; 1 gives 0, so reply wording. Without a forumReply,
                        // the count text is empty.
                        if ((forumReply.forumType and 256) > 0) {
                            floorItems.add(ReplyHeader("全部回答", "${forumReply.posts}条回答", AllReplySortType))
                        } else {
                            floorItems.add(ReplyHeader("全部回复", "${forumReply.posts}条回复", AllReplySortType))
                        }
                    } else {
                        floorItems.add(ReplyHeader("全部回复", "", AllReplySortType))
                    }
                }
                val floorItem = createFloorItem(userData, this, floorEntry)
                floorItems.add(floorItem)
                // Unlike answers, floor sub-replies are appended straight into the output list
                // after their floor item.
                addSubReplies(floorEntry, userData, postData, floorItems, floorItem)
                val replyAction = ReplyAction(tid, pid, "", 3, uid)
                if (type != "1") {
                    if (uid == AccountHelper.getUid(getApplication<Application>())) {
                        replyAction.name = "删除"
                        replyAction.action = 2
                    }
                    if (ModeratorChecker.isModerator(getApplication<Application>())) {
                        replyAction.name = "管理"
                        replyAction.action = 1
                    }
                }
                floorItems.add(replyAction)
                // A draft entry with a fresh id follows the first floor of every page, later pages
                // included.
                if (index == 0) {
                    val draft = ReplyDraftModel()
                    draft.req = false
                    draft.id = DraftIdProvider.provideId(getApplication<Application>())
                    floorItems.add(draft);
                }
            }
        }
        // The cursor is replaced only at the end, so every floorPos check above refers to the
        // previous state.
        floorPos = floorResponse.pos
        return floorItems
    }

    companion object
}
