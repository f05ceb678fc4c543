/*
 * Loads forum categories once per request and flattens them for a single list adapter. The trigger
 * drives switchMap into the repository, and each result updates the inherited state and data
 * holders. Paging is not supported, and refresh simply re-runs the last request.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clcommunity.filter.ListViewModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.HuiDetailRepository
import com.dratetia.support.clchelunhelper.common.ifNotEmpty

class ForumCategoryViewModel : ListViewModel<Collection<Any>>() {

    private val repository = HuiDetailRepository()

    private val trigger = MutableLiveData<Unit?>()

    init {
        _data.addSource(Transformations.switchMap(trigger) {
            repository.loadDetail()
        }) { result ->
            result?.state?.let { listState -> _state.value = listState }
            result?.data?.let { model ->

                // Flatten each group followed by its forums into one list
                val list = arrayListOf<Any>()
                model.data?.forEach { group ->
                    group.forums.ifNotEmpty {
                        list.add(group)
                        list.addAll(it)
                    }
                }

                _data.value = list
            }
        }
    }

    fun request() {
        trigger.value = null
    }

    override fun loadMore() {
        // ignore
    }

    override fun refresh() {
        val value = trigger.value
        trigger.value = value
    }

}
