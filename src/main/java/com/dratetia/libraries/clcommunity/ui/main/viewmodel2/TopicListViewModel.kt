/*
 * Serves a paged topic feed through three LiveData results, one each for the first load, a refresh
 * and loading more. Each public trigger method sets its MutableLiveData, switchMap calls fetch
 * with the current lastPos cursor, and map passes the response through mapResponse. mapResponse
 * turns the page into a flat item list and then stores the next cursor. All three streams read and
 * write the same lastPos, so the cursor left by any successful response is used by the next fetch
 * from any trigger.
 */
package com.dratetia.libraries.clcommunity.ui.main.viewmodel2

import android.text.TextUtils
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.homepage.PageResponse
import com.dratetia.libraries.clcommunity.model.discover.ItemList
import com.dratetia.libraries.clcommunity.model.discover.TopItem
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clcommunity.ui.main.push.PushLinkHelper
import com.dratetia.libraries.clcommunity.ui.main.viewmodel.HotListViewModel
import com.dratetia.libraries.clcommunity.util.getStringRes

class TopicListViewModel : ViewModel() {
    private val repository = HotListViewModel()
    /**
     * Paging cursor, taken from the response's pos after each successful mapping. While it is
     * null, empty or "0", mapResponse treats the page as the first one.
     */
    private var lastPos: String? = null

    private val initTrigger = MutableLiveData<Any>()
    private val refreshTrigger = MutableLiveData<Any>()
    private val loadMoreTrigger = MutableLiveData<Any>()

    /**
     * A single mapping function is shared by all three result streams, so each stream is mapped
     * the same way and each one moves lastPos forward.
     */
    private val function =
        Function<Resource<PageResponse>, Resource<List<Any>>> { mapResponse(it) }

    val initResult: LiveData<Resource<List<Any>>> =
        Transformations.map(
            Transformations.switchMap(initTrigger) {
                fetch()
            }, function
        )

    val refreshResult: LiveData<Resource<List<Any>>> =
        Transformations.map(
            Transformations.switchMap(refreshTrigger) {
                fetch()
            }, function
        )
    val loadMoreResult: LiveData<Resource<List<Any>>> =
        Transformations.map(
            Transformations.switchMap(loadMoreTrigger) {
                fetch()
            }, function
        )

    /**
     * The request is built from lastPos as it is when the trigger fires, not when the result
     * arrives.
     */
    private fun fetch(): LiveData<Resource<PageResponse>> {
        return repository.fetchData(lastPos)
    }

    private fun mapResponse(response: Resource<PageResponse>): Resource<List<Any>> {
        // A loading or failed response is passed on with its status and message but no list, and
        // lastPos stays as it was.
        if (response.status != ViewState.Status.SUCCESS) {
            return Resource.factory.create<List<Any>>().apply {
                status = response.status
                message = response.message
            }
        }
        val pageData = ArrayList<Any>()
        // Items go through PushLinkHelper.prepareForPush, and any nulls it returns are dropped.
        response.data?.data?.data?.let { PushLinkHelper.prepareForPush(it) }?.filterNotNullTo(pageData)
        val entries = pageData.takeIf { it.isNotEmpty() }
        // Ads and reordering apply only to a non-empty first page. This test runs before lastPos
        // is updated, so it checks the cursor used for this request.
        if (entries != null && (TextUtils.isEmpty(lastPos) || "0" == lastPos)) {
            reorderStickyItems(entries)
            // The insert index is capped at the list size: with 5 items the ad is appended at
            // index 5, and with 20 items it goes at index 7.
            getStringRes(R.string.clcom_recommend_ad).trim().takeIf { it.isNotEmpty() }?.let { text ->
                entries.add(minOf(entries.size, 7), FilterOption(text))
            }
            // This insert happens after the first one, so index 10 counts the earlier ad: 12 items
            // become 13, and the video ad lands at index 10.
            getStringRes(R.string.clcom_recommend_video_ad).trim().takeIf { it.isNotEmpty() }?.let { text ->
                entries.add(minOf(entries.size, 10), FilterOption(text))
            }
        }

        val pageList = mutableListOf<Any>()
        // Replies of a MainTopicModel are placed directly after their topic in the same flat list.
        for (item in pageData) {
            pageList.add(item)
            (item as? MainTopicModel)?.replys?.takeIf { it.isNotEmpty() }?.let { replys -> pageList.addAll(replys) }
        }
        val result = Resource.factory.success<List<Any>>(pageList)
        lastPos = response.data?.data?.pos
        return result
    }

    fun loadMore() {
        // setValue must be called on the main thread. Setting null still emits, so each call
        // starts a new fetch.
        loadMoreTrigger.value = null
    }

    fun refresh() {
        refreshTrigger.value = null
    }

    fun loadInitial() {
        initTrigger.value = null
    }

    /**
     * 把最后一个 TopItem/ItemList 移到列表末尾（已在第一个位置时不动）
     */
    private fun reorderStickyItems(list: java.util.ArrayList<Any>) {
        var position = -1
        list.forEachIndexed { idx, obj ->
            if (obj is TopItem || obj is ItemList) {
                position = idx
            }
        }
        // Example: [A, Top, B] becomes [A, B, Top]. If the last such item is at index 0, or there
        // is none (-1), the list is left alone.
        if (position > 0) {
            val item = list.removeAt(position)
            list.add(item)
        }
    }
}
