/*
 * Drives a topic detail screen by turning single input values into repository requests. Each
 * public method sets a private MutableLiveData, and switchMap starts a repository load for that
 * value, replacing the earlier one. Results flow into MediatorLiveData holders that the UI
 * observes through the read-only getters. Both topic loads set topicInfo and then topicTid, and
 * topicTid starts the reply list load, so the list waits for a topic response that holds a model.
 * The list mapping reads topicInfo when it builds items, and updateTopic keeps the user, extra
 * info and forum of the current wrapper.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clcommunity.ad.AdConfig
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.TopicAdModel
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.model.topic.DetailResponse
import com.dratetia.libraries.clcommunity.ui.detail.repository.TopicDetailRepository
import com.dratetia.libraries.clcommunity.ui.reply.ReplyIdItem
import com.dratetia.libraries.clcommunity.util.letBoth

class TopicDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The getters expose the private holders as read-only LiveData, so only this class can post
     * values.
     */
    val topicInfoLiveData: LiveData<ForumTopicWrapper> get() = topicInfo
    val replyResultLiveData: LiveData<Resource<Any?>> get() = replyResult
    val refreshSignalLiveData: LiveData<Unit> get() = refreshSignal
    val likeResultLiveData: LiveData<BaseResponse> get() = likeResult
    val listResultLiveData: LiveData<Resource<List<Any>>> get() = listResult
    val loadStateLiveData: LiveData<ListState> get() = loadState
    val adDataLiveData: LiveData<TopicAdModel> get() = adData
    val followStateLiveData: LiveData<Boolean> get() = followState
    val headStateLiveData: LiveData<ListState> get() = headState

    private val topicInfo = MediatorLiveData<ForumTopicWrapper>()
    private val headState = MediatorLiveData<ListState>()
    private val loadState = MediatorLiveData<ListState>()
    private val adData = MediatorLiveData<TopicAdModel>()
    private val refreshSignal = MediatorLiveData<Unit>()
    private val followState = MediatorLiveData<Boolean>()
    private val likeResult = MediatorLiveData<BaseResponse>()
    private val repository = TopicDetailRepository()
    /**
     * This is set only after a topic response carries a topic, and it is the only trigger for the
     * reply list request.
     */
    private val topicTid = MutableLiveData<String>()
    /**
     * The second element is an optional source passed through to getTopicWithForum.
     */
    private val tidWithSource = MutableLiveData<Pair<String, String?>>()
    private val tidInput = MutableLiveData<String>()
    private val adTidInput = MutableLiveData<String>()
    private val refreshTrigger = MutableLiveData<Unit>()
    private val followInput = MutableLiveData<Boolean>()
    private val likeInput = MutableLiveData<Pair<String, Int>>()
    private val replyInput = MutableLiveData<Pair<String, Int>>()
    private val listResult: LiveData<Resource<List<Any>>>
    private val replyResult: LiveData<Resource<Any?>>

    init {

        val topicResult = Transformations.switchMap(tidWithSource) {
            repository.getTopicWithForum(it.first, it.second)
        }

        // This path reports its progress in headState, while the content request reports in
        // loadState.
        topicInfo.addSource(topicResult) {
            if (it != null) {
                if (it.state != null) {
                    headState.value = it.state!!
                }
            }
            if (it != null && it.data != null) {
                val data = it.data!!
                val model = data.data?.topic
                // If the response holds no topic, topicInfo and topicTid stay unchanged, so no
                // list load starts.
                model?.let {
                    topicInfo.value = ForumTopicWrapper(model, data.data!!.user, data.data?.ex_info, data.data?.forum)
                    topicTid.value = model.tid//更新topic信息成功后触发列表获取
                }
            }
        }

        val contentResult = Transformations.switchMap(tidInput) {
            repository.getTopicContent(it)
        }

        // Content results go through a named observer that writes loadState rather than headState.
        topicInfo.addSource(contentResult, TopicInfoObserver(this))

        listResult = Transformations.map(
            Transformations.switchMap(topicTid) { t ->
                t?.let {
                    repository.getTopicItems(it)
                }
            }
        ) {
            val ret = ArrayList<Any>()
            // A new Resource is filled in, rather than changing the one the repository emitted.
            val data = Resource.factory.create<List<Any>>()

            // Only SUCCESS and FAILED results get an item list; for any other status items is
            // null, so such an emission carries no data.
            val items = it.takeIf { it.status == ViewState.Status.SUCCESS || it.status == ViewState.Status.FAILED }?.run {
                // A null or empty page adds nothing, but the forum item below may still be
                // appended, so the list can hold only that item.
                this.data?.takeIf { it.isNotEmpty() }?.let { ret.addAll(it) }

                // When AdConfig gives a forum name and the topic is not PK type, a ReplyIdItem for
                // it goes last; with no topic loaded, the type counts as 0.
                AdConfig.nextForumName()?.let {
                    if (!ForumTopicModel.isPkType(topicInfo.value?.model?.type ?: 0)) {
                        ret.add(ReplyIdItem(it))
                    }
                }

                ret
            }

            data.data = items
            data.status = it.status
            data.message = it.message
            data
        }

        // Each new (tid, page) pair replaces the previous page request.
        replyResult = Transformations.switchMap(replyInput) {
            repository.getPageData(it.first, it.second)
        }

        adData.addSource(Transformations.switchMap(adTidInput) { repository.getTopicAd(it) }) {
            // Results that are null or have no data are dropped, so adData keeps its last value.
            if (it != null && it.data != null) {
                adData.value = it.data
            }
        }

        refreshSignal.addSource(refreshTrigger) {
            // Assigning null still dispatches, so every refresh call fires a new signal.
            refreshSignal.value = null
        }

        followState.addSource(followInput) {
            followState.value = it
        }

        // Results without data are ignored, which leaves the last BaseResponse in place.
        likeResult.addSource(Transformations.switchMap(likeInput) { repository.getReplyInfo(it.first, it.second) }) {
            if (it != null && it.data != null) {
                likeResult.value = it.data
            }
        }
    }

    fun loadTopic(tid: String, source: String?) {
        tidWithSource.value = Pair(tid, source)
    }

    /**
     * This loads the topic without a source, and its progress goes to loadState instead of
     * headState.
     */
    fun requestTopic(tid: String) {
        tidInput.value = tid
    }

    fun loadAd(tid: String) {
        adTidInput.value = tid
    }

    fun loadReplyPage(tid: String, page: Int) {
        replyInput.value = Pair(tid, page)
    }

    /**
     * Only the topic model is replaced, and user, exInfo and forum become null if no wrapper
     * exists yet. topicTid is not set, so the list does not reload.
     */
    fun updateTopic(topic: ForumTopicModel) {
        topicInfo.value = ForumTopicWrapper(
            topic,
            topicInfo.value?.user,
            topicInfo.value?.exInfo,
            topicInfo.value?.forum
        )
    }

    fun refresh() {
        refreshTrigger.value = null
    }

    fun setFollowed(isFollowed: Boolean) {
        followInput.value = isFollowed
    }

    fun setLike(like: Pair<String, Int>) {
        likeInput.value = like
    }

    /**
     * The observer holds the view model so it can write its private holders.
     */
    private class TopicInfoObserver(private val viewModel: TopicDetailViewModel)
        :Observer<ListResult<DetailResponse>>{
        override fun onChanged(it: ListResult<DetailResponse>?) {
            if (it != null) {
                if (it.state != null) {
                    viewModel.loadState.value = it.state
                }
            }
            if (it != null && it.data != null) {
                letBoth(it.data!!.data?.topic, it.data!!.data?.user) { topic, user ->
                    viewModel.topicInfo.value = ForumTopicWrapper(
                        topic,
                        user,
                        it.data!!.data?.ex_info,
                        it.data!!.data?.forum
                    )
                    viewModel.topicTid.value = topic.tid//更新topic信息成功后触发列表获取
                }
            }
        }
    }

}
