/*
 * Turns a topic's reply pages into one flat list of display rows. setTopic feeds replyTopic, whose
 * switchMap clears the pos cursor and requests the first page. pageObserver turns each
 * ReplyPageData into rows with buildReplies: rows built while pos is null go to replies, and any
 * others go to topReplyList. buildReplies hands each floor to ReplyCollector or FloorCollector,
 * which call back into createFloorItem and addFloorReplies. It then stores page.pos as the next
 * cursor.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clinfo.repository.state.RequestState
import com.dratetia.libraries.clinfo.model.infodetail.post.CIForumReplyModel
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyEntry
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyFloor
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyFloorItem
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyPageData
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import kotlin.jvm.internal.Ref

@Suppress("DEPRECATION")
class CITopicReplyViewModel(application: Application) : CIBaseReplyViewModel(application) {

    /**
     * Null until the current topic's first page is built, then the last built page's pos. It picks
     * the target LiveData and whether answer sections and the all-replies header are built.
     */
    internal var pos: String? = null

    private val mergedReplies = MediatorLiveData<List<Any>>()
    private var topReplies = MediatorLiveData<List<Any>>()

    /**
     * pos is read before buildReplies runs, because buildReplies overwrites it.
     */
    private val pageObserver = Observer<ReplyPageData?> { page ->
        if (pos != null) {
            topReplies.value = buildReplies(page)
        } else {
            mergedReplies.value = buildReplies(page)
        }
    }

    init {
        mergedReplies.addSource(Transformations.switchMap(replyTopic) { topic: CIForumReplyModel ->
            pos = null
            repository.loadReplies(topic.tid, pos)
        }, pageObserver)

    }

    val replies: LiveData<List<Any>>
        get() = mergedReplies

    val topReplyList: LiveData<List<Any>>
        get() = topReplies

    val requestState: LiveData<RequestState>
        get() = repository.requestState

    /**
     * Set topic and update page data
     *
     * @param topic Topic model
     */
    fun setTopic(topic: CIForumReplyModel) {
        replyTopic.value = topic
    }

    /**
     * Uses the stored cursor, so it asks for the page after the last one built; the switchMap path
     * always passes null.
     */
    fun loadReplies(tid: String) {
        repository.loadReplies(tid, pos)
    }

    /**
     * Returns an empty list when the page, or its post, floors or user map, is null or empty. On a
     * first page the answer sections come first, in the order adopted, most-adopted, official,
     * followed by one block per floor.
     */
    private fun buildReplies(page: ReplyPageData?): MutableList<Any> {
        val replies = mutableListOf<Any>()
        page ?: return replies
        val post = page.post
        val floors = page.floors
        val user = page.user
        if (post == null || post.isEmpty()) return replies
        if (floors == null || floors.isEmpty()) return replies
        if (user == null || user.isEmpty()) return replies
        if (pos == null) {
            val adoptedAnswer = ArrayList<Any>()
            val mostReplies = ArrayList<Any>()
            val officialAnswer = ArrayList<Any>()
            page.answer?.forEach { floor ->
                val floorReplies = ArrayList<Any>()
                // ReplyCollector files this floor's rows as follows: public_answer into
                // mostReplies, official_answer into officialAnswer, and good_answer into
                // adoptedAnswer.
                NullSafeUtils.letIfAllNotNull(post[floor.ground], user, post,
                        ReplyCollector(floor, floorReplies, mostReplies, officialAnswer, adoptedAnswer, page, this, replies))
            }
            NullSafeUtils.ifNotEmpty(adoptedAnswer, AdoptedAnswerHeader(page, this, replies))
            NullSafeUtils.ifNotEmpty(mostReplies, MostRepliesHeader(page, this, replies))
            NullSafeUtils.ifNotEmpty(officialAnswer, OfficialAnswerHeader(page, this, replies))
        }
        floors.forEachIndexed { index, floor ->
            NullSafeUtils.letIfAllNotNull(post[floor.ground], user, post, FloorCollector(index, floor, page, this, replies))
        }
        // Must follow the floor loop, because FloorCollector adds the all-replies header only
        // while pos is null.
        pos = page.pos
        return replies
    }

    /**
     * The profile is null when users lacks reply.uid; the empty entry list is filled by
     * addFloorReplies.
     */
    internal fun createFloorItem(users: Map<String, UserProfile>, reply: ReplyToMeModel, floor: ReplyFloor): ReplyFloorItem {
        val user = users[reply.uid]
        val list = ArrayList<ReplyEntry>()
        return ReplyFloorItem(reply, user, list, floor.num)
    }

    /**
     * Ids in floor.list with no post in posts are skipped. Each entry is added both to item.list
     * and to the flat replies list.
     */
    internal fun addFloorReplies(floor: ReplyFloor, users: Map<String, UserProfile>, posts: Map<String, ReplyToMeModel>, replies: MutableList<Any>, item: ReplyFloorItem) {
        val list = floor.list
        val size = if (list != null) {
            list.size
        } else {
            0
        }
        list?.forEachIndexed { i, s ->
            val isSecond = (size >= 2 && i == 1)
            val post = posts[s]
            if (post != null) {
                val entryUser = users[post.uid]
                // A quote user is looked up only when the post quotes something other than the
                // floor's root post. ClearSameUidCallback drops it when it is the entry's own
                // author.
                val quoteUser = if (floor.ground != post.quote_pid) {
                    Ref.ObjectRef<UserProfile>().also {
                        it.element = users[post.quote_uid]
                        NullSafeUtils.letIfNotNull(entryUser?.uid, it.element?.uid, ClearSameUidCallback(it))
                    }.element
                } else {
                    null
                }
                val entry = ReplyEntry(post, item, entryUser, quoteUser, isSecond, floor.num ?: 0)
                item.list.add(entry)
                replies.add(entry)
            }
        }
    }

}
