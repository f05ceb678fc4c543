/*
 * Loads the circle main list on demand and exposes it together with its load state. Each request()
 * pushes a value through the trigger, switchMap swaps in a fresh repository LiveData, and the
 * single mediator source splits every result into state and data.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMainModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.HuiListRepository

class CircleMainViewModel : ViewModel() {

    private val repository: HuiListRepository = HuiListRepository()

    private val trigger = MutableLiveData<Unit?>()

    private val _data = MediatorLiveData<List<CircleMainModel>>()
    val data: LiveData<List<CircleMainModel>>
        get() = _data

    private val _state = MediatorLiveData<ListState>()
    val state: LiveData<ListState>
        get() = _state

    init {
        _data.addSource(Transformations.switchMap(trigger) { repository.loadList() }) { result ->
            result?.state?.let { state -> _state.value = state }
            result?.data?.let { data -> _data.value = data }
        }
    }

    fun request() {
        // Setting the value dispatches even though it is always null, so every call starts a new
        // load.
        trigger.value = null
    }

}
