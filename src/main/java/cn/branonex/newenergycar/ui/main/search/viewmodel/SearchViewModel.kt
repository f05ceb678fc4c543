/*
 * Exposes hot-word suggestions from its own repository instance: every hotWords update with
 * non-null data is copied into suggestions, load state comes from pageState, and retry asks the
 * repository to fetch hot words again.
 */
package cn.branonex.newenergycar.ui.main.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.extra.state.ViewState

class SearchViewModel : ViewModel() {

    private val repository = cn.branonex.newenergycar.ui.main.search2.SearchViewModel()
    private val suggestions = MediatorLiveData<List<String>>()
    private val keyword = MutableLiveData<String>()

    init {
        suggestions.addSource(repository.hotWords) {
            // Null emissions and null data are skipped, keeping the last suggestions.
            it ?: return@addSource
            it.data?.run {
                suggestions.value = this
            }
        }
    }

    fun setKeyword(keyword: String) {
        this.keyword.value = keyword
    }

    fun getSuggestions(): LiveData<List<String>> = suggestions

    fun getLoadState(): LiveData<ViewState> = repository.pageState

    fun retry() {
        repository.fetchHotWords()
    }

}
