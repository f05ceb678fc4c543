/*
 * Loads the current account's reply reminders and turns each response into ReplyMeModelWrapper
 * items joined with their quoted user, replying user and forum. refreshWith, loadMore and reset
 * each post to queryData, which switchMaps to a new repository load of 20 items. replyObserver
 * then converts the response and routes it by currentTid, which convertResponse sets from the
 * response's pos and which refreshWith and loadMore clear before each request.
 */
package cn.branonex.newenergycar.ui.forum.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.model.forum.ForumModel
import cn.branonex.newenergycar.model.forum.ForumRemindWrapper
import cn.branonex.newenergycar.model.forum.ReplyMeModelWrapper
import cn.branonex.newenergycar.ui.forum.topic2.TopicListViewModel
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import account.AccountHelper

class ReplyToMeViewModel(application: Application) : AndroidViewModel(application) {
    private var currentTid: String? = null
    /**
     * Read by the switchMap lambda when queryData changes, so refreshWith and loadMore set it
     * before posting the query.
     */
    private var loadingMore = false
    private var replyRepository = TopicListViewModel()
    private val queryData = MutableLiveData<String>()
    private val replyData = MediatorLiveData<List<Any>>()
    private val replyResult = MediatorLiveData<List<Any>>()

    // With a known page position the converted list goes to replyResult, otherwise to replyData
    private val replyObserver: Observer<ForumRemindWrapper> = Observer { response ->
        NullSafeUtils.ifNotEmpty(currentTid, { replyResult.value = convertResponse(response) }, { replyData.value = convertResponse(response) })
    }

    init {
        // The query value only triggers a reload; the page position comes from currentTid
        replyData.addSource(Transformations.switchMap(queryData) {
            // currentTid is null here after refreshWith or loadMore, while after reset it still
            // holds the last stored pos.
            return@switchMap replyRepository.loadTopics(currentTid, AccountHelper.getUid(getApplication<Application>()), 20, loadingMore)
        }, replyObserver)
    }

    fun getReplies(): MediatorLiveData<List<Any>> {
        return replyData
    }

    fun getResult(): MediatorLiveData<List<Any>> {
        return replyResult
    }

    fun getActionState(): LiveData<ViewState> {
        return replyRepository.loadState
    }

    fun refreshWith(pos: String?) {
        this.loadingMore = false
        this.currentTid = null
        queryData.value = pos
    }

    fun loadMore(pos: String?) {
        this.loadingMore = true
        this.currentTid = null
        queryData.value = pos
    }

    fun reset() {
        this.loadingMore = false
        // Unlike the other triggers, currentTid is not cleared, so this reload starts from the
        // last stored pos and its response goes to whichever stream that pos selects.
        queryData.value = null
    }

    /**
     * A null response, data or remind yields an empty list; users and forum are looked up by uid
     * and fid and stay null when an id or map entry is missing.
     */
    private fun convertResponse(response: ForumRemindWrapper?): List<Any> {
        val data = arrayListOf<Any>()
        if (response != null) {
            val source = response.data
            if (source != null) {
                val remind = source.remind
                if (remind != null) {
                    remind.map {
                        val quoteUser = it.quote?.uid?.let { uid -> source.users?.get(uid) }
                        val fromUser = it.post?.uid?.let { uid -> source.users?.get(uid) }
                        val forum: ForumModel? = source.forums?.get(it?.topic?.fid)
                        val wrapper = ReplyMeModelWrapper(it, user = quoteUser, replyUser = fromUser, forum = forum)
                        data.add(wrapper)
                    }
                }
                // replyObserver checks currentTid before calling this, so the pos stored here only
                // affects routing and the request position of later loads.
                NullSafeUtils.ifNotEmpty(source.pos, { currentTid = it })
            }
        }
        return data
    }
}
