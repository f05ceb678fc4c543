/*
 * Loads a thread's posts page by page and flattens them into one list of display rows. Three
 * triggers (load, more, refresh) each feed switchMap into the repository and then a map that
 * parses successful responses. parsePost walks the floors, and handlePost emits a PostModel, its
 * ReplyModel rows and a PostStatusModel for each floor. The pos cursor from each response drives
 * more(), and posChanged lets a paging result be discarded when another load moved the cursor
 * first.
 */
package com.dratetia.libries.clvideolist.vm

import account.AccountHelper
import android.app.Application
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyAction
import com.dratetia.libries.clvideolist.helper.AdminHelper
import com.dratetia.libries.clvideolist.helper.LoadState
import com.dratetia.libries.clvideolist.helper.Resource
import com.dratetia.libries.clvideolist.model.JsonPostFloors
import com.dratetia.libries.clvideolist.model.JsonPostModel
import com.dratetia.libries.clvideolist.model.PostModel
import com.dratetia.libries.clvideolist.model.PostStatusModel
import com.dratetia.libries.clvideolist.model.ReplyModel
import com.dratetia.libries.clvideolist.model.UserInfo
import com.dratetia.libries.clvideolist.vm.source.PostRepository
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@Keep
class VideoPostViewModel(
    private val tid: String,
    private val uid: String,
    application: Application,
) : AndroidViewModel(application) {

    /**
     * True when the last write to pos changed its value; more() resets it and moreStatus reads it.
     */
    var posChanged = false

    private val source = PostRepository()

    /**
     * Paging cursor taken from each successful response; every write goes through PosProperty,
     * which updates posChanged.
     */
    private var pos: String? by PosProperty(null, this)

    private class PosProperty(
        initialValue: String?,
        private val model: VideoPostViewModel
    ) :
        ObservableProperty<String?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
            // Every write overwrites the flag: null to "20" sets true, and writing "20" again sets
            // it back to false.
            model.posChanged = oldValue != newValue
        }
    }

    private val loadTrigger = MutableLiveData<String?>()

    /**
     * Row order per floor is the PostModel, then each found reply as a ReplyModel (also added to
     * the post's list), then the status row.
     */
    private fun handlePost(
        post: JsonPostModel,
        replyToMeModel: ReplyToMeModel,
        floor: JsonPostFloors
    ): List<Any> {
        val results = mutableListOf<Any>()
        val result = parsePost(post.user, replyToMeModel, floor)
        results.add(result)
        parseReply(floor, post.user, post.post, results, result)
        val replyAction = parseActionModel(replyToMeModel)
        results.add(PostStatusModel(replyToMeModel, replyAction))
        return results
    }

    private fun parseActionModel(model: ReplyToMeModel): ReplyAction {
        val replyAction = ReplyAction(model, AdminHelper.roleThree, fuid = uid)

        // The default action is roleThree. For any type other than "1", an admin gets 管理 with
        // roleOne; otherwise only the post's own author gets 删除 with roleTwo.
        if (model.type != "1") {

            if (AdminHelper.isCurrentUserAdmin(getApplication())) {
                replyAction.name = "管理"
                replyAction.action = AdminHelper.roleOne

            } else if (model.uid == AccountHelper.getUid(getApplication())) {
                replyAction.name = "删除"
                replyAction.action = AdminHelper.roleTwo
            }
        }
        return replyAction
    }

    private fun parsePost(post: JsonPostModel?): List<Any> {
        val results = mutableListOf<Any>()
        if (post == null) {
            return results
        }
        val data = post.post
        val floors = post.floors
        val users = post.user
        // A null response, or null or empty posts, floors or users, yields an empty list.
        if (data.isNullOrEmpty() ||
            floors.isNullOrEmpty() ||
            users.isNullOrEmpty()
        ) {
            return results
        }

        // Each floor's ground id selects its top post from the posts map; floors whose id is
        // missing produce no rows.
        floors.forEach {
            val replyToMeModel = data[it.ground]

            if (replyToMeModel != null) {
                results.addAll(handlePost(post, replyToMeModel, it))
            }
        }
        return results

    }

    private fun parseReply(
        floor: JsonPostFloors,
        users: Map<String, UserInfo>?,
        posts: Map<String, ReplyToMeModel>?,
        data: MutableList<Any>,
        parent: PostModel
    ) {
        // Only index 1 is flagged as struct, and only when the floor lists two or more ids; for
        // [a, b, c], b is flagged.
        val structureFlat = floor.list?.size ?: 0
        floor.list?.forEachIndexed { index, pid ->
            val isStruct = structureFlat >= 2 && index == 1
            val replyToMeModel = posts?.get(pid)

            if (replyToMeModel != null) {
                val user = users?.get(replyToMeModel.uid)

                var quoteUser: UserInfo? = null
                // The quoted user is looked up only when the reply quotes something other than the
                // floor's top post, and it is dropped when the replier quotes themselves.
                if (floor.ground != replyToMeModel.quote_pid) {
                    quoteUser = users?.get(replyToMeModel.quote_uid)
                    // 过滤回复自己的评论
                    if (user?.uid == quoteUser?.uid) {
                        quoteUser = null
                    }
                }

                val result = ReplyModel(
                    replyToMeModel,
                    parent,
                    user,
                    quoteUser,
                    isStruct,
                    floor.num ?: 0,
                    isAuth = replyToMeModel.uid == uid
                )
                parent.list.add(result)
                data.add(result)
            }
        }
    }

    /**
     * Emitting null requests the first page, because the null value is passed to loadPost as the
     * page.
     */
    fun load() {
        loadTrigger.value = null
    }

    /**
     * Each result copies state and message into a fresh Resource. Only on SUCCESS does it store
     * the new cursor and parse rows, so loading and error results carry no parsed rows.
     */
    val loadStatus: LiveData<Resource<List<Any>>> = Transformations.map(
        Transformations.switchMap(loadTrigger) { page ->
            source.loadPost(tid, page)
        }
    ) {
        val result = Resource.loading<List<Any>>()
        result.state = it.state
        result.message = it.message
        if (result.state == LoadState.SUCCESS) {
            pos = it.data?.pos
            result.data = parsePost(it.data)
        }
        return@map result
    }

    private val moreTrigger = MutableLiveData<String?>()

    fun more() {
        // Requests the page at the current cursor and clears posChanged, so a load or refresh that
        // moves pos before this response arrives marks the response stale.
        moreTrigger.value = pos
        posChanged = false
    }

    val moreStatus: LiveData<Resource<List<Any>>> = Transformations.map(
        Transformations.switchMap(moreTrigger) { page ->
            source.loadPost(tid, page)
        }
    ) {
        val result = Resource.loading<List<Any>>()
        result.state = it.state
        result.message = it.message
        if (result.state == LoadState.SUCCESS) {
            result.data = parsePost(it.data)
            // If pos changed since more(), this page is marked IGNORE and its cursor is not kept;
            // the rows are still parsed.
            if (posChanged) {
                result.state = LoadState.IGNORE
            } else {
                pos = it.data?.pos
            }

        }
        return@map result
    }

    private val refreshTrigger = MutableLiveData<String?>()

    /**
     * Like load(), this starts from the null page, but the result goes to the separate
     * refreshStatus stream.
     */
    fun refresh() {
        refreshTrigger.value = null
    }

    val refreshStatus: LiveData<Resource<List<Any>>> = Transformations.map(
        Transformations.switchMap(refreshTrigger) { page ->
            source.loadPost(tid, page)
        }
    ) {
        val result = Resource.loading<List<Any>>()
        result.state = it.state
        result.message = it.message
        if (result.state == LoadState.SUCCESS) {
            pos = it.data?.pos
            result.data = parsePost(it.data)
        }
        return@map result
    }

    /**
     * This overload builds a floor's top post with an empty reply list that parseReply fills;
     * isAuth marks posts written by the uid passed in.
     */
    private fun parsePost(
        users: Map<String, UserInfo>?,
        post: ReplyToMeModel,
        floor: JsonPostFloors
    ): PostModel {

        val user = users?.get(post.uid)
        val replies = mutableListOf<ReplyModel>()
        return PostModel(post, user, replies, floor.num, isAuth = post.uid == uid)
    }
}
