/*
 * Searches forums by a query string and pages through the results with the inherited pos cursor.
 * request and refresh clear pos so the next load fills the first-page data and state. loadMore
 * re-sends the same query so loadForum continues from the saved cursor, and its results go to the
 * next-page and load-more holders.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.filter.ListViewModel
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.ForumRepository

class ForumPagingViewModel : ListViewModel<List<ForumModel>>() {

    companion object {
        const val LIMIT = 20
    }

    private val repository: ForumRepository = ForumRepository()

    private val trigger = MutableLiveData<String>()

    init {
        _data.addSource(Transformations.switchMap(trigger) { query ->
            repository.loadForum(query, pos, LIMIT)
        }, Observer { result ->
            val requestPos = pos
            result?.data?.let { data ->
                if (pos == null) {
                    _data.value = data.forum
                } else {
                    _nextData.value = data.forum
                }

                // From here on, pos holds this response's cursor; the state routing below
                // checks the cursor the request used.
                pos = data.pos
            }

            val listState = result.state
            // A successful response without any forum is reported as empty
            if (listState == ListState.Loading && (result.data?.forum == null || result.data?.forum?.isEmpty() == true)) {
                // requestPos was captured before pos was overwritten, so a first-page request that
                // returns a next cursor still reports to _state.
                if (requestPos == null) {
                    _state.value = ListState.Empty
                } else {
                    _loadMoreState.value = ListState.Empty
                }
            } else {
                if (requestPos == null) {
                    _state.value = listState
                } else {
                    _loadMoreState.value = listState
                }
            }
        })
    }

    fun request(id: String) {
        pos = null
        trigger.value = id
    }

    override fun refresh() {
        pos = null
        val `value` = trigger.value
        trigger.value = `value`
    }

    override fun loadMore() {
        // Re-assigning the same query still dispatches, and switchMap reads pos at that moment, so
        // the load resumes from the cursor stored by the previous response.
        val `value` = trigger.value
        trigger.value = `value`
    }

}
