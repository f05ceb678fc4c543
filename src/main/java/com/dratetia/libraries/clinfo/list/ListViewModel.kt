/*
 * Base for paged list view models: subclasses implement refresh and loadMore and post into the
 * protected mediator live data. Observers such as ListBinder see only the read-only LiveData
 * getters.
 */
package com.dratetia.libraries.clinfo.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clinfo.result.State

abstract class ListViewModel<T : Collection<*>> : ViewModel() {

    /**
     * Nullable until a subclass sets it; subclasses may keep it between refresh and loadMore
     * calls.
     */
    protected var pos: String? = null

    /**
     * Mediator types let subclasses add source LiveData and forward their values into these
     * streams.
     */
    protected val _data: MediatorLiveData<T> = MediatorLiveData()
    protected val _nextData: MediatorLiveData<T> = MediatorLiveData()
    protected val _state: MediatorLiveData<State> = MediatorLiveData()
    protected val _loadMoreState: MediatorLiveData<State> = MediatorLiveData()

    val data: LiveData<T>
        get() = _data
    val loadMoreState: LiveData<State>
        get() = _loadMoreState
    val nextData: LiveData<T>
        get() = _nextData
    val state: LiveData<State>
        get() = _state

    abstract fun refresh()

    abstract fun loadMore()
}
