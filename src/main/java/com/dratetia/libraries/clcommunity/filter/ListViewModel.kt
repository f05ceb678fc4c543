/*
 * Base ViewModel for paged lists. Subclasses implement refresh and loadMore and write to the
 * protected MediatorLiveData fields, which are exposed read-only as LiveData for ListBinder to
 * observe. The nullable pos is available to subclasses as a cursor.
 */
package com.dratetia.libraries.clcommunity.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.extra.ListState

/**
 * 列表请求ViewModel模版.
 */
abstract class ListViewModel<T : Collection<*>> : ViewModel() {
    /**
     * 分页游标.
     */
    protected var pos: String? = null

    /**
     * 当前页数据.
     */
    protected val _data = MediatorLiveData<T>()

    /**
     * 提供给外部调用的数据
     */
    val data: LiveData<T>
        get() = _data

    /**
     * 下一页数据.
     */
    protected val _nextData = MediatorLiveData<T>()
    /**
     * Carries only the next page, which ListBinder appends rather than using it to replace the
     * list.
     */
    val nextData: LiveData<T>
        get() = _nextData

    /**
     * 列表状态改变
     */
    protected val _state = MediatorLiveData<ListState>()
    val state: LiveData<ListState>
        get() = _state

    /**
     * 加载更多的数据状态
     */
    protected val _loadMoreState = MediatorLiveData<ListState>()
    val loadMoreState: LiveData<ListState>
        get() = _loadMoreState

    /**
     * 刷新数据.
     */
    abstract fun refresh()

    /**
     * 加载更多.
     */
    abstract fun loadMore()

}
