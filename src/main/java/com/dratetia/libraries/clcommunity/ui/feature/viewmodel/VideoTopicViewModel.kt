/*
 * Loads a paged video-topic feed through FeatureLoader into LiveData, inserting a forum ad entry
 * into each page. The mRequestTrigger pipeline sends the first page to _data and later pages to
 * _nextData, each with its state. The mLoadMoreTrigger pipeline fills listLiveData,
 * moreStateLiveData and countLiveData. Both read and advance the shared pos cursor, publish the
 * raw page to dataLiveData and collect allVideoTopics.
 */
package com.dratetia.libraries.clcommunity.ui.feature.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clcommunity.ad.AdConfig
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.filter.ListViewModel
import com.dratetia.libraries.clcommunity.model.GenericPagedList
import com.dratetia.libraries.clcommunity.model.IdsParam
import com.dratetia.libraries.clcommunity.ui.feature.data.FeatureLoader
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libries.clvideolist.model.VideoTopic

class VideoTopicViewModel : ListViewModel<Collection<Any>>() {

    private val repository = FeatureLoader()

    /**
     * Trigger payloads are ignored: setting either value, even to the same value, emits and makes
     * its switchMap call loadFeature again with the current pos.
     */
    private val mRequestTrigger = MutableLiveData<Unit?>()
    private val mLoadMoreTrigger = MutableLiveData<Unit?>()

    private val dataLiveData = MediatorLiveData<GenericPagedList<Any>>()
    private val listLiveData = MediatorLiveData<Collection<Any>>()
    private val moreStateLiveData = MediatorLiveData<ListState>()

    /**
     * The first pipeline appends to this list and the second prepends to it.
     */
    private val allVideoTopics = arrayListOf<VideoTopic>()

    private val countLiveData = MediatorLiveData<Int>()

    val countData: LiveData<Int>
        get() = countLiveData

    val dataLiveData1: LiveData<GenericPagedList<Any>>
        get() = dataLiveData

    val listData: LiveData<Collection<Any>>
        get() = listLiveData

    val moreStateData: LiveData<ListState>
        get() = moreStateLiveData

    /**
     * This is the ad rotation position passed to AdConfig.nextForumAd; when an ad is inserted it
     * takes the returned next position.
     */
    private var videoPos: Int = 0

    var cursorId: String? = null
        private set

    init {
        _data.addSource(
            Transformations.switchMap(mRequestTrigger) {
                repository.loadFeature(pos)
            }
        ) { res ->
            val state = res.state
            // A result counts as Empty when it is Loading with no payload yet or when its list is
            // empty; otherwise its own state is passed on. A null pos marks the first page, whose
            // state goes to _state, while later pages report through _loadMoreState.
            if (state == ListState.Loading && res.data?.data == null
                || res.data?.data?.list?.isEmpty() == true
            ) {
                if (pos == null) {
                    _state.value = ListState.Empty
                } else {
                    _loadMoreState.value = ListState.Empty
                }
            } else {
                if (pos == null) {
                    _state.value = state
                } else {
                    _loadMoreState.value = state
                }
            }
            if (res != null) {
                res.data?.let { response ->
                    val data = response.data
                    ifCollectionNotEmpty(data.allVideo) {
                        allVideoTopics.addAll(it)
                    }
                    data.list?.run {
                        val mCommunityListArrayList = arrayListOf<Any>()
                        mCommunityListArrayList.addAll(this)
                        val pair = AdConfig.nextForumAd(videoPos)
                        if (!pair.first.isNullOrEmpty()) {
                            videoPos = pair.second
                            // The ad goes at index 3, the fourth slot, or at the end of shorter
                            // lists: 10 items put it at 3, and 2 items put it at 2.
                            var index = 3
                            if (mCommunityListArrayList.size < 4) {
                                index = mCommunityListArrayList.size
                            }
                            mCommunityListArrayList.add(
                                index,
                                IdsParam(
                                    pair.first,
                                )
                            )
                        }
                        // The page's list is replaced with the copy that includes the ad, so every
                        // consumer below sees the ad entry.
                        data.list = (mCommunityListArrayList).toList()
                    }

                    if (pos == null) {
                        _data.value = data.list
                    } else {
                        _nextData.value = data.list
                    }

                    dataLiveData.value = data
                    // pos advances only after publishing, so the next trigger loads from this
                    // page's cursor. The response's videoPos then overrides the value set by the
                    // ad step above.
                    pos = data.pos
                    videoPos = SafeParser.parseInt(data.videoPos)
                }
            }
        }

        listLiveData.addSource(
            Transformations.switchMap(mLoadMoreTrigger) {
                repository.loadFeature(pos)
            }
        ) { res ->
            val state = res.state
            if (
                state == ListState.Loading && res.data?.data == null
                || res.data?.data?.list?.isEmpty() == true
            ) {
                moreStateLiveData.value = ListState.Empty
            } else {
                moreStateLiveData.value = state
            }

            res?.data?.let { response ->
                val data = response.data
                if (!data.allVideo.isNullOrEmpty()) {
                    allVideoTopics.addAll(0, data.allVideo!!)
                }

                data.list?.run {
                    val mCommunityListArrayList = arrayListOf<Any>()
                    mCommunityListArrayList.addAll(this)
                    val pair = AdConfig.nextForumAd(videoPos)
                    if (!pair.first.isNullOrEmpty()) {
                        videoPos = pair.second
                        var index = 3
                        if (mCommunityListArrayList.size < 4) {
                            index = mCommunityListArrayList.size
                        }
                        mCommunityListArrayList.add(
                            index,
                            IdsParam(
                                pair.first,
                            )
                        )
                    }
                    data.list = (mCommunityListArrayList).toList()
                }

                listLiveData.value = data.list
                dataLiveData.value = data
                pos = data.pos
                // The count covers only this page's list, including any inserted ad, not every
                // page loaded so far.
                var size = 0
                size += data.list?.size ?: 0
                countLiveData.value = size
            }
        }
    }

    override fun loadMore() {
        mRequestTrigger.value = mRequestTrigger.value
    }

    override fun refresh() {
        mLoadMoreTrigger.value = mRequestTrigger.value
    }

    fun request() {
        mRequestTrigger.value = null
    }

    /**
     * Returns the backing list itself, typed as read-only, so later loads change what callers
     * already hold.
     */
    fun getAllVideoTopics(): List<VideoTopic> {
        return allVideoTopics
    }
}
