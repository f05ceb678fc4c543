/*
 * Builds the flat item lists for a post's reply screen from repository data. loadTopic posts a
 * pair to pairLiveData, which switches to a combined thread load and detail load; once both have
 * values, the init observer builds hot-comment header items and first-page floor items into
 * topicSource. loadReplies posts a thread id to textLiveData, which loads a further page from the
 * current pos cursor; those items replace replySource, and loadState is set. All builders share
 * pos: buildItems writes it, and loadTopic resets it, so a topic must load before paging continues
 * from a cursor.
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import account.AccountHelper
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel
import com.dratetia.libraries.clinfo.model.infodetail.post.HotPostInterceptModel
import com.dratetia.libraries.clinfo.model.infodetail.post.InterceptPostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.NoPostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.Operate
import com.dratetia.libraries.clinfo.model.infodetail.post.OperateExtra
import com.dratetia.libraries.clinfo.model.infodetail.post.PostFloor
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel2
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle
import com.dratetia.libraries.clinfo.model.RequestState
import com.dratetia.libraries.clinfo.result.State
import com.dratetia.libraries.clinfo.utils.AdminPermissions
import com.dratetia.libraries.clinfo.widget.ad.AdHelper
import com.dratetia.support.clchelunhelper.common.letIfAllNotNull
import com.dratetia.support.clchelunhelper.common.letIfNotNull
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class ReplyViewModel(application: Application) :
    PostDetailViewModel(application) {


    /**
     * Header plus first-page items; written only by the topic observer in init.
     */
    private val topicSource = MediatorLiveData<MutableList<Any>>()
    /**
     * Items of the latest page only; each page replaces the previous list rather than appending to
     * it.
     */
    private var replySource = MediatorLiveData<List<Any>?>()
    private val loadState = MediatorLiveData<State>()
    /**
     * Paging cursor taken from the last non-empty buildItems input; while it is null, buildItems
     * adds the "全部回复" title before the first floor.
     */
    private var pos: String? = null
    private var postItems: List<Any>? = null
    private var headerItems: List<Any>? = null

    val replies: LiveData<List<Any>?>
        get() = replySource

    val loadStateLiveData: LiveData<State>
        get() = loadState

    val topicLiveData: MediatorLiveData<MutableList<Any>>
        get() = topicSource

    val repoStatus: LiveData<LoadResult>
        get() = repository.admireState

    //两个来源都有值时合并为Pair发出
    private fun <A, B> combineSources(
        first: LiveData<A>,
        second: LiveData<B>,
    ): LiveData<Pair<A, B>> =
        MediatorLiveData<Pair<A, B>>().apply {
            // The last values are kept, so after both sources have delivered, a new value from
            // either one re-emits with the other's last value; a null from either source stops
            // emission until a non-null value arrives.
            var lastA: A? = null
            var lastB: B? = null

            fun update() {
                // Local copies let the null check smart-cast the captured vars.
                val localLastA = lastA
                val localLastB = lastB
                if (localLastA != null && localLastB != null)
                    value = Pair(localLastA, localLastB)
            }

            addSource(first) {
                lastA = it
                update()
            }
            addSource(second) {
                lastB = it
                update()
            }
        }

    init {

        // switchMap drops the previous pair of loads on each new topic; it.first is the id passed
        // to both loads, and pos here is the value loadTopic just cleared.
        topicSource.addSource(
            pairLiveData.switchMap {
                combineSources(
                    repository.loadThread(it.first, pos),
                    repository.loadDetail(it.first)
                )
            }) {
            val items = ArrayList<Any>()
            headerItems = buildHeader(it.second)
            // The first build sets pos, which loadThreadPage then uses as its cursor; a later
            // rebuild keeps the cursor it found.
            val cursor = pos
            // With pos cleared, buildItems treats this build as the first page and emits the
            // "全部回复" title.
            pos = null
            postItems = buildItems(it.first)
            cursor?.let { pos = it }
            headerItems?.let { items.addAll(it) }
            postItems?.let { items.addAll(it) }
            topicSource.value = items
        }

        // Each id starts loadThreadPage from the current pos; a result whose data is null keeps
        // the previous replySource list.
        replySource.addSource(textLiveData.switchMap {
            repository.loadThreadPage(it, pos)
        }) {
            // buildItems also moves pos to this page's cursor, so the next loadReplies continues
            // from there.
            it.data?.let {
                replySource.value = buildItems(it)
            }
            val state = it.state
            // Any null or empty list is reported as Empty, whatever state the repository gave.
            if (replySource.value.isNullOrEmpty()) {
                loadState.value = State.Empty
            } else {
                loadState.value = state
            }
        }
    }


    /**
     * Returns an empty list when data is null or its post, floors or user map is empty; otherwise
     * returns the hot-comment title followed by each floor whose ground id is a key in post.
     * Floors without that key are skipped.
     */
    private fun buildHeader(data: HotPostInterceptModel?): List<Any> {
        val items = ArrayList<Any>()
        if (data != null) {
            val post = data.post
            val floors = data.floors
            val user = data.user

            if (post.isNullOrEmpty() || floors.isNullOrEmpty() || user.isNullOrEmpty()) {
                return items
            }

            //添加热门评论
            items.add(buildOperateSection(data.operate))

            floors.forEach { floor ->
                val replyToMeModel = post[floor.ground]
                if (replyToMeModel != null) {
                    items.addAll(buildFloorItems(data, replyToMeModel, floor))
                }
            }
        }
        return items
    }


    /**
     * The title has an empty subtitle and carries operate inside an OperateExtra.
     */
    private fun buildOperateSection(operate: Operate?): ReplyTitle {
        val extra = OperateExtra()
        extra.extra = operate
        return ReplyTitle(
            "热门评论",
            "",
            extra
        )
    }

    /**
     * For each floor whose ground post exists, emits the floor model, its child replies and an
     * action row. The first floor is preceded by the title when pos is null and followed by an ad
     * slot. Example: two floors with 1 and 2 children on a first page give title, floor, reply,
     * action, ad, floor, reply, reply, action, which is 9 items.
     */
    private fun buildItems(data: InterceptPostModel?): List<Any> {
        val items = ArrayList<Any>()
        if (data != null) {
            val post = data.post
            val floors = data.floors
            val user: Map<String, UserProfile>? = data.user

            if (post.isNullOrEmpty() || floors.isNullOrEmpty() || user.isNullOrEmpty()) {
                return items
            }

            floors.forEachIndexed { index, floor ->
                //这里的floor表示层数，每个包含多个post回复
                val replyToMeModel = post[floor.ground]
                letIfAllNotNull(
                    replyToMeModel,
                    user,
                    post
                ) { replyToMeModel, user, post ->   //只有第一条显示全部回复
                    if (index == 0 && pos == null) {
                        // The subtitle uses the topic pair's second value; for ("12", "45") it
                        // reads "45条回复".
                        val it = pairLiveData.value
                        if (it != null) {
                            items.add(
                                ReplyTitle(
                                    "全部回复",
                                    "${it.second}条回复",
                                    NoPostModel
                                )
                            )
                        } else {
                            items.add(
                                ReplyTitle(
                                    "全部回复",
                                    "",
                                    NoPostModel
                                )
                            )
                        }
                    }


                    val floorModel = newFloor(user, replyToMeModel, floor)   //PostModel2是顶层
                    items.add(floorModel)

                    addReplies(floor, user, post, items, floorModel)  //添加post中的楼中楼回复

                    // The defaults are an empty name and action 3, and they stay unchanged for
                    // type "1".
                    val model = ActionModel(
                        replyToMeModel.tid,
                        replyToMeModel.pid,
                        "",
                        3,
                        replyToMeModel.uid,
                        replyToMeModel
                    )
                    if (replyToMeModel.type != "1") {
                        if (replyToMeModel.uid == AccountHelper.getUid(getApplication())) {
                            model.name = "删除"
                            model.action = 2
                        }
                        // The admin check runs after the author check, so an admin's own reply
                        // gets "管理" with action 1, not delete.
                        if (AdminPermissions.isAdmin(getApplication())) {
                            model.name = "管理"
                            model.action = 1
                        }
                    }
                    items.add(model)
                    // This runs at index 0 of every call, so each page gets one ad slot, and each
                    // slot takes a new id.
                    if (index == 0) {   //第一楼
                        items.add(RequestState(AdHelper.nextForumReplyId()))    //营销
                    }
                }
            }
            // The cursor changes only when the input passed the emptiness checks above.
            pos = data.pos
        }
        return items
    }

    /**
     * Emits the same floor shape as buildItems, but with no title, action row or ad slot.
     */
    private fun buildFloorItems(
        data: InterceptPostModel,
        replyToMeModel: ReplyToMeModel,
        floor: PostFloor
    ): List<Any> {
        val items = ArrayList<Any>()
        val floorModel = newFloor(data.user, replyToMeModel, floor)
        items.add(floorModel)  //表示一层回复的顶层Model

        //添加一层回复的子回复
        addReplies(floor, data.user, data.post, items, floorModel)
        return items
    }

    /**
     * The author is looked up by uid and is null if absent; the empty reply list is filled later
     * by addReplies.
     */
    private fun newFloor(
        user: Map<String, UserProfile>?,
        replyToMeModel: ReplyToMeModel,
        floor: PostFloor
    ) = PostModel2(
        replyToMeModel,
        user?.get(replyToMeModel.uid),
        ArrayList<PostReply>(),
        floor.num
    )  //Post第一条：类型为顶层

    private fun addReplies(
        floor: PostFloor,
        user: Map<String, UserProfile>?,
        post: Map<String, ReplyToMeModel>?,
        items: MutableList<Any>,
        floorModel: PostModel2
    ) {
        // The size counts all keys, including ones missing from post, so both the size and index
        // below follow floor.list and not the replies actually added.
        val replyTitleSize = floor.list?.size ?: 0
        floor.list?.forEachIndexed { index, key ->  //遍历一层评论中的子评论，添加到items列表中
            val replyToMeModelChild = post?.get(key)
            if (replyToMeModelChild != null) {   //一层回复中每条消息
                val rUser = user?.get(replyToMeModelChild.uid)
                var tUser: UserProfile? = null
                // A quote of the floor's own ground post has no target user; only a reply to
                // another reply gets one.
                if (floor.ground != replyToMeModelChild.quote_pid) {  //回复的pid不是楼层，是下一层
                    tUser = user?.get(replyToMeModelChild.quote_uid)
                    tUser.apply {
                        // When the replier and the quoted user share a uid, the target is cleared.
                        letIfNotNull(rUser?.uid, tUser?.uid) { rUid, tUid ->
                            if (rUid == tUid)
                                tUser = null
                        }
                    }
                }
                //有两条及以上子回复时标记第二条
                var isTwo = false
                // Marks the element at index 1 when the list has two or more keys, even if the key
                // at index 0 was skipped.
                if (replyTitleSize >= 2 && index == 1)
                    isTwo = true
                val postReply = PostReply(
                    replyToMeModelChild,
                    floorModel,
                    rUser,
                    tUser,
                    isTwo,
                    floor.num ?: 0
                )
                // Each reply is stored both in its floor's nested list and in the flat list.
                floorModel.list.add(postReply)  //一层回复
                items.add(postReply)    //一层回复的每条回复
            }
        }
    }

    /**
     * Clearing pos before posting makes the new loads start with no cursor, and makes the first
     * build include the title.
     */
    fun loadTopic(topic: Pair<String, String>) {
        pos = null
        pairLiveData.value = topic
    }

    /**
     * Continues from whatever pos the last build left, which is null if no topic has loaded yet.
     */
    fun loadReplies(tid: String) {
        textLiveData.value = tid
    }

}
