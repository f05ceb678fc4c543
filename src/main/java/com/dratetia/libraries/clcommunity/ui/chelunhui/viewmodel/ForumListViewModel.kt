/*
 * Drives two lists: the full forum list grouped by pinyin initial, and a paged list of forums for
 * one selected category. trigger feeds loadHuiList into data and state, while subTrigger carries
 * the category id into loadTopicList, and SubForumsObserver routes those results to first-page or
 * next-page holders by the subPos cursor. Callers must start a category with requestCategory
 * before requestCategoryMore or requestCategoryRefresh, since those re-send the id already held by
 * subTrigger.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleForumSeriesModel
import com.dratetia.libraries.clcommunity.model.chelunhui.SubForumSeries
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.HuiDataRepository
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty

class ForumListViewModel : ViewModel() {

    companion object {
        const val LIMIT = 20
    }

    private val repository: HuiDataRepository = HuiDataRepository()

    private val trigger = MutableLiveData<Unit?>()
    private val subTrigger = MutableLiveData<String>()

    private val _data = MediatorLiveData<CircleForumSeriesModel>()
    val data: LiveData<CircleForumSeriesModel>
        get() = _data

    val state = MediatorLiveData<ListState>()

    private val _subData = MediatorLiveData<List<ForumModel>>()
    private val _nextSubData = MediatorLiveData<List<ForumModel>>()
    val nextSubData: LiveData<List<ForumModel>>
        get() = _nextSubData
    val subData: LiveData<List<ForumModel>>
        get() = _subData

    private val _subState = MediatorLiveData<ListState>()
    private val _subNextState = MediatorLiveData<ListState>()
    val subNextState: LiveData<ListState>
        get() = _subNextState
    val subState: LiveData<ListState>
        get() = _subState

    // Paging cursor of the sub list; null means the first page
    private var subPos: String? = null

    init {
        _data.addSource(Transformations.switchMap(trigger) { repository.loadHuiList() }) { result ->
            result?.state?.let { state.value = it }
            // Each forum gets the upper-cased first letter of its pinyin as its group, or "#" when
            // pinyin is null or empty; for example "beijing" becomes "B".
            result?.data?.let { data ->
                data.forum?.forEach { model ->
                    model.group = model.pinyin?.takeIf { it.isNotEmpty() }?.substring(0, 1)?.uppercase()
                            ?: "#"
                }
                // The sort is stable, so forums keep their incoming order within one letter, and
                // "#" sorts ahead of A to Z.
                data.forum = data.forum?.sortedWith(kotlin.Comparator { o1, o2 ->
                    return@Comparator compareValues(o1.group, o2.group)
                })?.toMutableList()
                _data.value = data
            }
        }
        // subPos is read when switchMap invokes the lambda, so the cursor must already be set
        // before subTrigger changes.
        _subData.addSource(Transformations.switchMap(subTrigger) { likeCircleFid ->
            repository.loadTopicList(likeCircleFid, subPos, LIMIT)
        }, SubForumsObserver())
    }

    fun request() {
        trigger.value = null
    }

    fun requestCategory(id: String) {
        // Resetting the cursor first makes the load fetch the first page and routes its results to
        // subData and subState.
        subPos = null
        subTrigger.value = id
    }

    fun requestCategoryMore() {
        subTrigger.value = subTrigger.value
    }

    fun requestCategoryRefresh() {
        subPos = null
        subTrigger.value = subTrigger.value
    }

    private inner class SubForumsObserver : Observer<ListResult<SubForumSeries>?> {

        override fun onChanged(result: ListResult<SubForumSeries>?) {
            // State is handled before data and before subPos moves, so it goes to the holder
            // matching the cursor the request used.
            result?.state?.let { state ->
                if (subPos == null) {
                    _subState.value = state
                } else {
                    _subNextState.value = state
                }
            }
            result?.data?.let { data ->
                data.forum?.ifCollectionNotEmpty({
                    if (subPos == null) {
                        _subData.value = it
                    } else {
                        _nextSubData.value = it
                    }
                })
                // The cursor changes only after the data is routed, and a missing pos leaves it as
                // it was.
                data.pos?.let { subPos = it }
            }
        }
    }

}
