/*
 * Keeps a keyword and a paging cursor, pos; subclasses rerun a repository request with the current
 * pos on every keyword emission.
 */
package cn.branonex.newenergycar.ui.main.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.ui.main.search2.SearchViewModel

abstract class BaseSearchViewModel : ViewModel() {

    protected val repository = SearchViewModel()
    private val keyword = MutableLiveData<String>()
    val data = MediatorLiveData<List<Any>>()
    val nextData = MediatorLiveData<List<Any>>()
    /**
     * search and reset clear it, so the next request starts from the first page.
     */
    protected var pos: String? = null

    fun getKeywordLive() = keyword

    fun getLoadState(): LiveData<ViewState> {
        return repository.status
    }

    fun refresh() {
        // Setting the same value still notifies observers, which reruns the request with the
        // stored pos.
        keyword.value = keyword.value
    }

    fun search(keyword: String) {
        pos = null
        this.keyword.value = keyword
    }

    fun reset() {
        pos = null
        keyword.value = keyword.value
    }
}
