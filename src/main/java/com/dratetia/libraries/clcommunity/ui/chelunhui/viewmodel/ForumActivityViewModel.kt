/*
 * Turns topic fetches for one forum id into three observable list streams: one for the first load,
 * one for pull-to-refresh and one for paging. Each trigger method writes a MutableLiveData, and
 * switchMap swaps in the fetch LiveData for that value. A map then flattens the topic result into
 * a mixed list of topics and header strings. All three success paths go through setPos, so pos and
 * posChanged are shared between the streams, and more() can only continue from a position that a
 * delivered result has already stored.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.ForumTopicLoader

class ForumActivityViewModel(fid: String) : ViewModel() {
    val repository: ForumTopicLoader = ForumTopicLoader()
    /**
     * Position from the latest successful result on any stream; more() sends it as the next page
     * key.
     */
    private var pos: String? = null
    /**
     * True when the latest setPos stored a different position than before. more() clears it, so a
     * load or refresh that lands afterwards with a new position turns the pending more result into
     * IGNORE.
     */
    private var posChanged = false
    private val loadTrigger = MutableLiveData<String?>()
    private val refreshTrigger = MutableLiveData<String?>()
    private val moreTrigger = MutableLiveData<String?>()
    val loadStatus: LiveData<Resource<MutableList<Any>>>
    val moreStatus: LiveData<Resource<MutableList<Any>>>
    val refreshStatus: LiveData<Resource<MutableList<Any>>>

    init {
        val trigger = loadTrigger
        val repo = repository
        // switchMap drops the previous fetch LiveData whenever the trigger fires again, so only
        // the newest request reaches this map. On any other status only the status and message are
        // copied, and data stays unset.
        loadStatus = Transformations.map(Transformations.switchMap(trigger) { repo.fetchTopics(fid, it) }) { resource ->
            val c = Resource.factory.create<MutableList<Any>>()
            c.status = resource.status
            c.message = resource.message
            if (ViewState.Status.SUCCESS == c.status) {
                val topics = resource.data
                setPos(topics?.pos)
                // Items from data2 come first, then data. For example, two data2 items and three
                // data items give one header plus five topics, six entries in all.
                val dataList: MutableList<Any> = ArrayList()
                topics?.data2?.let {
                    if (it.isNotEmpty()) {
                        dataList.addAll(it)
                    }
                }
                // past activities follow a header and are marked as old
                topics?.data?.let {
                    if (it.isNotEmpty()) {
                        dataList.add("往期活动")
                        for (item in it) {
                            // The fetched objects themselves are marked before they are added to
                            // the list.
                            item.old = 1
                        }
                        dataList.addAll(it)
                    }
                }
                c.data = dataList
            }
            c
        }
        val moreTrigger = moreTrigger
        moreStatus = Transformations.map(Transformations.switchMap(moreTrigger) { repo.fetchTopics(fid, it) }) { resource ->
            val c = Resource.factory.create<MutableList<Any>>()
            c.status = resource.status
            c.message = resource.message
            if (c.status == ViewState.Status.SUCCESS) {
                // A load or refresh has stored a different position since more() was called, so
                // this page no longer follows the current list.
                if (posChanged) {
                    c.status = ViewState.Status.IGNORE
                } else {
                    val topics = resource.data
                    setPos(topics?.pos)
                    val dataList: MutableList<Any> = ArrayList()
                    topics?.data2?.let {
                        if (it.isNotEmpty()) {
                            dataList.addAll(it)
                        }
                    }
                    // Unlike load and refresh, this path adds no header string before the old
                    // items.
                    topics?.data?.let {
                        if (it.isNotEmpty()) {
                            for (item in it) {
                                item.old = 1
                            }
                            dataList.addAll(it)
                        }
                    }
                    c.data = dataList
                }
            }
            c
        }
        val refreshTrigger = refreshTrigger
        refreshStatus = Transformations.map(Transformations.switchMap(refreshTrigger) { repo.fetchTopics(fid, it) }) { resource ->
            val c = Resource.factory.create<MutableList<Any>>()
            c.status = resource.status
            c.message = resource.message
            if (ViewState.Status.SUCCESS == c.status) {
                val topics = resource.data
                setPos(topics?.pos)
                val dataList2: MutableList<Any> = ArrayList()
                topics?.data2?.let {
                    if (it.isNotEmpty()) {
                        dataList2.addAll(it)
                    }
                }
                topics?.data?.let {
                    if (it.isNotEmpty()) {
                        dataList2.add("往期活动")
                        for (item in it) {
                            item.old = 1
                        }
                        dataList2.addAll(it)
                    }
                }
                c.data = dataList2
            }
            c
        }
    }
    private fun setPos(value: String?) {
        // The comparison runs before the assignment, so posChanged reflects only the most recent
        // call; storing the same position again resets it to false.
        posChanged = pos != value
        pos = value
    }

    fun load() {
        // The fetch receives null as its position, so load and refresh request without a page key;
        // setting the value fires again even when it was already null.
        loadTrigger.value = null
    }

    fun more() {
        moreTrigger.value = pos
        // Cleared only after the trigger is set, so only setPos calls from results arriving later
        // can flip it back.
        posChanged = false
    }

    fun refresh() {
        refreshTrigger.value = null
    }
}
