/*
 * Exposes three list streams for a forum (first load, pull-to-refresh and paging), all fetched
 * through an injected HuiRepository. Each trigger value is switched to repository.fetch. A map
 * then copies status and message and, on success, hands the items to parseT, which may splice in a
 * FilterOption. pos and posChanged are shared by all three streams: a load or refresh that stores
 * a new position while a page is pending makes that page's result IGNORE. refresh() also posts a
 * ForumEmptyEvent on the default EventBus.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.ad.AdConfig
import com.dratetia.libraries.clcommunity.event.ForumEmptyEvent
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.FlatTopicLoader
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.HuiRepository
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import org.greenrobot.eventbus.EventBus

class ForumViewModel(fid: String, val repository: HuiRepository) : ViewModel() {
    private var pos: String? = null
    private var posChanged = false

    private val loadTrigger = MutableLiveData<String?>()
    private val refreshTrigger = MutableLiveData<String?>()
    private val moreTrigger = MutableLiveData<String?>()

    val loadStatus: LiveData<Resource<MutableList<Any>>>
    val moreStatus: LiveData<Resource<MutableList<Any>>>
    val refreshStatus: LiveData<Resource<MutableList<Any>>>

    init {
        //初始load
        val trigger = loadTrigger
        loadStatus = Transformations.map(Transformations.switchMap(trigger) { t -> repository.fetch(fid, t) }) { pagedResource ->
            val c = Resource.factory.create<MutableList<Any>>()
            c.status = pagedResource.status
            c.message = pagedResource.message
            if (ViewState.Status.SUCCESS == c.status) {
                val topics = pagedResource.data
                setPos(topics?.pos)
                parseT(c, topics?.data)
            }
            c
        }
        val moreTrigger : LiveData<String?> = moreTrigger
        //加载更多
        moreStatus = Transformations.map(Transformations.switchMap(moreTrigger) { repository.fetch(fid, it) }) { pagedResource ->
            val c = Resource.factory.create<MutableList<Any>>()
            c.status = pagedResource.status
            c.message = pagedResource.message
            if (c.status == ViewState.Status.SUCCESS) {
                val topics = pagedResource.data
                // The list is built before the staleness check, so an ignored page still carries
                // its data, but with status IGNORE.
                parseT(c, topics?.data)
                if (posChanged) {
                    c.status = ViewState.Status.IGNORE
                } else {
                    // The position only advances when the page was not superseded; a stale page
                    // leaves pos as the newer load or refresh set it.
                    setPos(topics?.pos)
                }
            }
            c
        }
        //下拉刷新
        val refreshTrigger = refreshTrigger
        refreshStatus = Transformations.map(Transformations.switchMap(refreshTrigger) { trigger -> repository.fetch(fid, trigger) }) { pagedResource ->
            val c = Resource.factory.create<MutableList<Any>>()
            c.status = pagedResource.status
            c.message = pagedResource.message
            if (ViewState.Status.SUCCESS == c.status) {
                val topics = pagedResource.data
                setPos(topics?.pos)
                parseT(c, topics?.data)
            }
            c
        }
    }

    // For flat topic lists an extra item is inserted at position 4, or appended to shorter lists
    private fun parseT(c: Resource<MutableList<Any>>, list: List<Any>?) {
        val dataList: MutableList<Any> = ArrayList()
        // A null list yields an empty result list rather than null data.
        list?.let {
            dataList.addAll(it)
        }
        // Applies only when the repository is a FlatTopicLoader and there is at least one item, so
        // an empty result never gets a FilterOption.
        if (dataList.isNotEmpty() && repository is FlatTopicLoader) {
            // Nothing is added when nextForumId() returns null.
            AdConfig.nextForumId()?.let {
                val filterOption = FilterOption(it)
                // With 10 items the option becomes the fifth entry, at index 4. With 3 items it
                // lands at index 3, the end, and with exactly 4 items index 4 is also the end.
                if (dataList.size >= 4) {
                    dataList.add(4, filterOption)
                } else {
                    dataList.add(filterOption)
                }
            }
        }
        c.data = dataList
    }

    private fun setPos(value: String?) {
        posChanged = pos != value
        pos = value
    }

    fun load() {
        loadTrigger.value = null
    }

    fun more() {
        // Sends the stored position as the page key, then clears posChanged so that only later
        // setPos calls can mark this page stale.
        moreTrigger.value = pos
        posChanged = false
    }

    fun refresh() {
        // Posted before the refresh trigger is set, and only on refresh; load and more post
        // nothing.
        EventBus.getDefault().post(ForumEmptyEvent())
        refreshTrigger.value = null
    }
}
