/*
 * Turns reply pages from ReplyRepo into flat lists for the UI. The floor view gets, for each
 * floor, a ReplyGroup, its ReplyChild rows and a ReplyMenuItem. The post view gets one ReplyItem
 * per reply, with its author and quoted user. Load calls only start repo requests, and results
 * come back through observers that init registers on the repo's LiveData. floorsPos and postsPos
 * keep the cursor from the last non-empty result and decide whether a result is treated as a first
 * page.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import account.AccountHelper
import com.dratetia.libraries.clcommunity.extra.request.RequestState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.reply.ReplyChild
import com.dratetia.libraries.clcommunity.model.reply.ReplyFloor
import com.dratetia.libraries.clcommunity.model.reply.ReplyFloorsResult
import com.dratetia.libraries.clcommunity.model.reply.ReplyGroup
import com.dratetia.libraries.clcommunity.model.reply.ReplyItem
import com.dratetia.libraries.clcommunity.model.reply.ReplyMenuItem
import com.dratetia.libraries.clcommunity.model.reply.ReplyPostsResult
import com.dratetia.libraries.clcommunity.ui.detail.repo.ReplyRepo
import com.dratetia.libraries.clcommunity.ui.detail.repo.ReplyUiState
import com.dratetia.libraries.clcommunity.utils.CommunityUtils
import com.dratetia.libraries.clcommunity.utils.ForumManager
import com.dratetia.support.clchelunhelper.model.ReplyToMeModel

class ReplyViewModel(application: Application) : AndroidViewModel(application) {

    private val repo = ReplyRepo()
    private val floorsLive = MediatorLiveData<List<Any>>()
    private val replyItems = MediatorLiveData<List<ReplyItem>>()
    private val topicLive = MediatorLiveData<ForumTopicModel>()

    /**
     * Paging cursors taken from the last non-empty result; null means the next result is handled
     * as a first page.
     */
    private var postsPos: String? = null
    private var floorsPos: String? = null
    /**
     * Has no source of its own and is set only from floorsObserver, for floor results fetched
     * while a cursor was held.
     */
    private var floorsPosLive = MediatorLiveData<List<Any>>()

    /**
     * Clears the cursor so the request starts without one and its result goes to floors rather
     * than floorsWithPos.
     */
    fun loadFloors(tid: String) {
        floorsPos = null
        repo.loadReplies(tid, floorsPos)
    }

    /**
     * Passes the cursor kept from the last non-empty floor result, so its result is delivered to
     * floorsWithPos.
     */
    fun reloadFloors(tid: String) {
        repo.loadReplies(tid, floorsPos)
    }

    /**
     * postsPos is never reset here, so every call after a non-empty result passes that result's
     * cursor.
     */
    fun loadPost(pid: String, tid: String) {
        repo.loadPostReplies(pid, tid, postsPos)
    }

    fun removeReply(replyPid: String?, parentPid: String?) {
        repo.removeReply(replyPid, parentPid)
    }

    fun addReply(replyPid: String?, parentPid: String?) {
        repo.addReply(replyPid, parentPid)
    }

    val floors: LiveData<List<Any>>
        get() = floorsLive

    val floorsWithPos: LiveData<List<Any>>
        get() = floorsPosLive

    val floorsRequest: LiveData<RequestState>
        get() = repo.floorsRequest

    val replies: LiveData<List<ReplyItem>>
        get() = replyItems

    val topic: LiveData<ForumTopicModel>
        get() = topicLive

    val postsRequest: LiveData<RequestState>
        get() = repo.postsRequest

    val replyState: LiveData<ReplyUiState>
        get() = repo.replyState


    private val floorsObserver = Observer<ReplyFloorsResult> {
        // The cursor is checked before buildFloorList overwrites it, so the first result after
        // loadFloors lands in floorsLive and later ones in floorsPosLive.
        if (floorsPos != null) {
            floorsPosLive.value = buildFloorList(it)
        } else {
            floorsLive.value = buildFloorList(it)
        }
    }
    private val postsObserver = Observer<ReplyPostsResult> {
        // firstLoad is evaluated before buildPostList sets postsPos; a null or empty result
        // replaces the list with an empty one.
        replyItems.value = buildPostList(it, postsPos == null)
        it?.topic?.let { topic ->
            topicLive.value = topic
        }
    }

    init {
        // floorsObserver is attached only to floorsLive, so floor results, including those for
        // floorsWithPos, are handled only while floors has an active observer.
        floorsLive.addSource(repo.floorsData, floorsObserver)
        replyItems.addSource(repo.postsData, postsObserver)
    }

    /**
     * 构建 Post 列表映射相关的 UI 数据对象
     *
     * @param firstLoad 判定是否首次加载 post 数据
     */
    private fun buildPostList(
            result: ReplyPostsResult?,
            firstLoad: Boolean
    ): List<ReplyItem> {
        val c = arrayListOf<ReplyItem>()
        // Without both posts and users the list stays empty and postsPos is left unchanged.
        result.takeIf {
            it?.post?.isNotEmpty() == true && it?.user?.isNotEmpty() == true
        }?.let {
            postsPos = it.pos
            CommunityUtils.bindPosts(it.post, it.user) { posts, users ->
                var i = 0
                for (r in posts) {
                    val user = users[r.uid]
                    var quoteUser: UserInfo? = null
                    // On a first load the item at index 0 never gets a quote user; any other item
                    // gets one only when quote_pid differs from ppid, e.g. i = 1 with ppid "a" and
                    // quote_pid "b" looks up users[quote_uid].
                    if ((!firstLoad || i > 0) && r.ppid != r.quote_pid) {
                        quoteUser = users[r.quote_uid]
                        // 引用的是自己时不显示引用用户
                        CommunityUtils.relateUsers(user?.uid, quoteUser?.uid) { uid, tUid ->
                            if (uid == tUid) quoteUser = null
                        }
                    }
                    val item = ReplyItem(
                            r,
                            user,
                            quoteUser
                    )
                    c.add(item)
                    i++
                }
            }
        }
        return c
    }

    private fun buildFloorList(result: ReplyFloorsResult?): List<Any> {
        val c = mutableListOf<Any>()
        result
                ?.takeIf {
                    // All three maps must be non-empty; otherwise an empty list is returned and
                    // floorsPos keeps its old value.
                    it.post.isNotEmpty() && it.floors.isNotEmpty() && it.user.isNotEmpty()
                }
                ?.let {
                    floorsPos = it.pos
                    for (reply in it.floors) {
                        // A floor whose ground pid is missing from post is dropped entirely,
                        // children and menu item included.
                        val mainReply = it.post[reply.ground]
                                ?: continue
                        val group = buildGroup(it.user, mainReply, reply)
                        c.add(group)
                        addChildren(reply, it.user, it.post, c, group)
                        // For each floor the flat list reads group, children, then menu item; e.g.
                        // ground "p1" with list ["p2","p3"] gives [group, child p2, child p3,
                        // menu]. The menu starts with an empty name and action 3.
                        val menuItem = ReplyMenuItem(mainReply.tid, mainReply.pid, "", 3, mainReply.uid)
                        if (mainReply.type != "1") {
                            if (mainReply.uid == AccountHelper.getUid(getApplication())) {
                                menuItem.name = "删除"
                                menuItem.action = 2
                            }
                            // Checked after the ownership test, so a manager gets action 1 even on
                            // their own reply; replies of type "1" keep the default menu.
                            if (ForumManager.isManager(getApplication())) {
                                menuItem.name = "管理"
                                menuItem.action = 1
                            }
                        }
                        c.add(menuItem)
                    }
                }
        return c
    }

    /**
     * The child list starts empty and is filled by addChildren for the same floor.
     */
    private fun buildGroup(
            users: Map<String, UserInfo>,
            mainReply: ReplyToMeModel,
            replyFloor: ReplyFloor
    ) = ReplyGroup(
            mainReply,
            users[mainReply.uid],
            mutableListOf(),
            replyFloor.num
    )

    private fun addChildren(
            reply: ReplyFloor,
            users: Map<String, UserInfo>,
            post: Map<String, ReplyToMeModel>,
            c: MutableList<Any>,
            group: ReplyGroup
    ) {
        val size = reply.list?.size ?: 0
        reply.list?.let {
            for ((i, pid) in it.withIndex()) {
                // isSecond uses the raw list index, so it marks the pid at index 1 even when the
                // pid at index 0 is missing from post and skipped.
                val isSecond = size >= 2 && i == 1
                val childReply = post[pid] ?: continue
                val user = users[childReply.uid]
                var quoteUser: UserInfo? = null
                // A child quoting the floor's main reply gets no quote user; any other quote is
                // resolved through users by quote_uid.
                if (reply.ground != childReply.quote_pid) {
                    quoteUser = users[childReply.quote_uid]
                    // 引用的是自己时不显示引用用户
                    CommunityUtils.relateUsers(user?.uid, quoteUser?.uid) { uid, tUid ->
                        if (uid == tUid) quoteUser = null
                    }
                }
                val child = ReplyChild(
                        childReply,
                        group,
                        user,
                        quoteUser,
                        isSecond,
                        reply.num ?: 0
                )
                // Each child is held both by its group and in the flat list, where it follows the
                // group and earlier children.
                group.list.add(child)
                c.add(child)
            }
        }
    }
}
