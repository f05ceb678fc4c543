/*
 * Loads the current user's reply notifications in pages and splits them into two lists. Each
 * public method sets cursor and refreshing and then pushes a value into keyword, which makes the
 * switchMap call loadReplies again. Each response is converted into ReplyRemindModel items and
 * sent to replyList or remindList, depending on cursor.
 */
package cn.branonex.newenergycar.ui.forum.vm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.Transformations
import account.AccountHelper
import cn.branonex.newenergycar.extra.network.ErrorState
import cn.branonex.newenergycar.model.forum.RemindResponse
import cn.branonex.newenergycar.model.forum.ReplyRemindModel
import cn.branonex.newenergycar.ui.forum.repository.ReplyRepository
import com.dratetia.support.clchelunhelper.util.ForumHelper

class MyReplyViewModel(application: Application) : AndroidViewModel(application) {

    private var cursor: String? = null
    private var repository: ReplyRepository = ReplyRepository()

    private val keyword = MutableLiveData<String?>()
    private val replyList = MediatorLiveData<List<Any>>()
    private val remindList = MediatorLiveData<List<Any>>()
    private var refreshing = false

    /**
     * Routes each response by cursor through ForumHelper.ifNotEmptyOrElse: the first lambda fills
     * remindList, the second fills replyList. toItems may then store a new cursor from data.pos,
     * and that value decides where the next response goes.
     */
    private val remindObserver: Observer<RemindResponse> = Observer { response ->
        ForumHelper.ifNotEmptyOrElse(cursor,
            { remindList.value = toItems(response) },
            { replyList.value = toItems(response) })
    }

    init {
        // The switchMap lambda ignores the keyword value itself and reads cursor and refreshing at
        // the moment keyword changes. That is why every public method sets those fields before
        // keyword. Setting the same keyword again still reruns the lambda, since setValue always
        // dispatches.
        replyList.addSource(
            Transformations.switchMap(keyword)
            { repository.loadReplies(cursor, AccountHelper.getUid(getApplication<Application>()), 20, refreshing) }, remindObserver)
    }

    fun refresh(key: String?) {
        refreshing = false
        cursor = null
        keyword.value = key
    }

    fun loadMore(key: String?) {
        refreshing = true
        cursor = null
        keyword.value = key
    }

    /**
     * Unlike refresh and loadMore, this leaves cursor as it is, so the next request uses whatever
     * position the last response stored.
     */
    fun reload() {
        refreshing = false
        keyword.value = null
    }

    /**
     * Looks up the reply and post authors by uid in data.users, and the forum by the topic's fid
     * in data.forums. A missing id or map yields null for that field rather than skipping the
     * item. A null response or null data gives an empty list and leaves cursor unchanged.
     */
    private fun toItems(response: RemindResponse?): MutableList<Any> {
        val arrayList = mutableListOf<Any>()
        val data = response?.data
        if (null != data) {
            data.remind?.map { item ->
                val replyUser = item.quote?.uid?.let { data.users?.get(it) }
                val postUser = item.post?.uid?.let { data.users?.get(it) }
                val forumModel = data.forums?.get(item.topic?.fid)

                arrayList.add(ReplyRemindModel(item, replyUser, postUser, forumModel))
            }

            ForumHelper.ifNotEmpty(data.pos) { cursor = it }
        }

        return arrayList
    }

    fun getReplyList(): MediatorLiveData<List<Any>> {
        return replyList
    }

    fun getRemindList(): MediatorLiveData<List<Any>> {
        return remindList
    }

    fun getLoadState(): LiveData<ErrorState> {
        return repository.getLoadState()
    }

    companion object {

    }
}
