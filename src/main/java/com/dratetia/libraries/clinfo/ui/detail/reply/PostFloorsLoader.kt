/*
 * Builds a flat, paged list for a thread's floors: each floor's ground post, then its replies,
 * then one action entry. Writing tidInput starts a page load through switchMap with the current
 * pos cursor. The source callback sends state and items to the first-page outputs when pos is null
 * and to the load-more outputs otherwise. buildItems turns each response into PostModel2,
 * PostReply and ActionModel items and advances pos from the response. Because of that, loadMore
 * and refresh only re-emit the same tid and depend on pos to pick the page.
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import account.AccountHelper
import com.dratetia.libraries.clinfo.ClInfoConfig
import com.dratetia.libraries.clinfo.list.ListViewModel
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel
import com.dratetia.libraries.clinfo.model.infodetail.post.InterceptPostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.PostFloor
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel2
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply
import com.dratetia.libraries.clinfo.ui.detail.info.ThreadViewModel
import com.dratetia.libraries.clinfo.utils.AdminPermissions
import com.dratetia.support.clchelunhelper.common.letIfAllNotNull
import com.dratetia.support.clchelunhelper.common.letIfNotNull
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class PostFloorsLoader : ListViewModel<List<Any>>() {

    private val repository: ThreadViewModel = ThreadViewModel()
    private val tidInput: MutableLiveData<String> = MutableLiveData()

    init {
        _data.addSource(Transformations.switchMap(tidInput) {
            // pos is read when tidInput changes, so each load asks for the page after the cursor
            // set by the previous response.
            repository.loadPostPage(it, pos)
        }) {
            it?.state?.let {
                if (pos == null) {
                    _state.value = it
                } else {
                    _loadMoreState.value = it
                }
            }
            it?.data?.let {
                // This check runs before buildItems updates pos. The first response therefore
                // still goes to _data, and later ones go to _nextData.
                if (pos == null) {
                    _data.value = buildItems(it)
                } else {
                    _nextData.value = buildItems(it)
                }
            }
        }
    }

    override fun loadMore() {
        tidInput.value = tidInput.value
    }

    override fun refresh() {
        // pos must be cleared before the re-emit so that the switchMap asks for the first page and
        // the results replace _data.
        pos = null
        tidInput.value = tidInput.value
    }

    fun request(tid: String) {
        tidInput.value = tid
    }

    private fun newFloor(
        user: Map<String, UserProfile>,
        model: ReplyToMeModel,
        floor: PostFloor
    ): PostModel2 {
        // The author profile may be absent from the map, in which case it is null. The reply list
        // starts empty and is filled by addFloorReplies.
        val u = user[model.uid]
        val items = mutableListOf<PostReply>()
        return PostModel2(model, u, items, floor.num)
    }

    private fun addFloorReplies(
        floor: PostFloor,
        user: Map<String, UserProfile>,
        post: Map<String, ReplyToMeModel>,
        readdOut: MutableList<Any>,
        floorModel: PostModel2
    ) {
        floor.list?.let { replies ->
            val size = replies.size
            replies.withIndex().forEach {
                // Only the entry at index 1 is flagged, and only when there are two or more
                // replies. With three replies, index 0 and index 2 get false and index 1 gets
                // true.
                val last = size >= 2 && it.index == 1
                // Reply ids that have no entry in the post map are skipped.
                val m = post[it.value]
                if (m != null) {
                    var usr = user[m.uid]
                    var quoteUser: UserProfile? = null
                    // A quoted user is looked up only when the reply quotes a post other than the
                    // floor's ground post.
                    if (floor.ground != m.quote_pid) {
                        quoteUser = user[m.quote_uid]
                        letIfNotNull(usr?.uid, quoteUser?.uid) { userId, quoteUserId ->
                            if (userId == quoteUserId) {
                                // 回复自己时不显示被引用的用户
                                quoteUser = null
                            }
                        }
                    }
                    val m = PostReply(m, floorModel, usr, quoteUser, last, floor.num ?: 0)
                    floorModel.list.add(m)
                    // Each reply is appended both to its floor model and to the flat list,
                    // directly after the floor item.
                    readdOut.add(m)
                }
            }
        }
    }


    private fun buildItems(interceptPost: InterceptPostModel): List<Any> {
        val items = mutableListOf<Any>()

        val post = interceptPost.post
        val floors = interceptPost.floors
        val user = interceptPost.user
        // If any of the three collections is null or empty, an empty list is returned and pos is
        // left unchanged.
        if (post != null && post.isNotEmpty()
            && floors != null && floors.isNotEmpty()
            && user != null && user.isNotEmpty()
        ) {
            floors.forEach { floor ->
                post[floor.ground].letIfAllNotNull(
                    user,
                    post
                ) { m, user, post ->
                    newFloor(user, m, floor).also {
                        items.add(it)
                        addFloorReplies(floor, user, post, items, it)
                    }

                    val tid = m.tid
                    val pid = m.pid
                    val uid = m.uid
                    // The action defaults to an empty name and code 3. Type "1" posts keep that
                    // default.
                    val action = ActionModel(tid, pid, "", 3, uid, m).also {
                        if (m.type != "1") {
                            if (m.uid == AccountHelper.getUid(ClInfoConfig.appContext)) {
                                it.name = "删除"
                                it.action = 2
                            }
                            // The admin check runs after the author check, so an admin who wrote
                            // the post gets the admin name and code 1.
                            if (AdminPermissions.isAdmin(ClInfoConfig.appContext)) {
                                it.name = "管理"
                                it.action = 1
                            }
                        }
                    }
                    items.add(action)
                }
            }

            // The cursor is taken from the response only when items were built, and the next
            // loadMore uses it.
            interceptPost.pos?.let { pos = it }
        }

        return items
    }
}
