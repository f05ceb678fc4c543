/*
 * Base class for keyword searches: subclasses map keywordLive onto repository requests, and these
 * methods post to keywordLive to start, repeat or restart a request.
 */
package cn.branonex.newenergycar.ui.main.search.vm

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import cn.branonex.newenergycar.extra.state.ErrorState
import cn.branonex.newenergycar.ui.main.repository.SearchRepository

abstract class SearchViewModel : ViewModel() {
    // Position returned with the last loaded page, passed on to the next request
    protected var keyword: String? = null
    protected val repository = SearchRepository()
    val infoResults = MediatorLiveData<List<Any>>()
    val topicResults = MediatorLiveData<List<Any>>()
    val keywordLive = MutableLiveData<String>()

    fun reload() {
        // Setting LiveData to its current value still notifies observers, so the subclass
        // switchMap sends the same keyword again with the current position.
        keywordLive.value = keywordLive.value
    }

    fun search(keyword: String) {
        // Clearing the position first makes the new keyword's request start without one.
        this.keyword = null
        keywordLive.value = keyword
    }

    fun clearKeyword() {
        // Drops the position and then re-sends the current keyword, so the request runs again from
        // the start.
        keyword = null
        keywordLive.value = keywordLive.value
    }

    fun getErrorState(): LiveData<ErrorState> = repository.searchState()
}
