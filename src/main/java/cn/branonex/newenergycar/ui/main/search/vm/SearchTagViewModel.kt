/*
 * Exposes the tag list from SearchRepository and its error state, and records the chosen keyword
 * in keywordLive for observers to react to.
 */
package cn.branonex.newenergycar.ui.main.search.vm

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import cn.branonex.newenergycar.extra.state.ErrorState
import cn.branonex.newenergycar.ui.main.repository.SearchRepository

class SearchTagViewModel : ViewModel() {
    private val repository = SearchRepository()
    private val tags = MediatorLiveData<List<String>>()
    val keywordLive = MutableLiveData<String>()

    init {
        // tags only mirrors a response's non-null data, so a response without data leaves the last
        // list in place instead of clearing it.
        tags.addSource(repository.tagList()) {
            it?.apply {
                data?.also { it1 ->
                    tags.value = it1
                }
            }
        }
    }

    fun getTagList(): LiveData<List<String>> = tags

    /**
     * The error state comes straight from the repository, so it is the same stream that reloadTags
     * feeds.
     */
    fun getErrorState(): LiveData<ErrorState> = repository.tagState()

    fun reload() {
        repository.reloadTags()
    }

    /**
     * Only sets keywordLive on the main thread; nothing is stored by this class itself.
     */
    fun saveHistory(keyword: String) {
        keywordLive.value = keyword
    }
}
