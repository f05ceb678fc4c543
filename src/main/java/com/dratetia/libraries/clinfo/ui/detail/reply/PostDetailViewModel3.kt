/*
 * Loads a thread's posts and single floor pages into two observable results, keyed by the last
 * requested tid or (tid, page) pair. Each request writes an input LiveData, and the switchMap set
 * up in init turns it into a repository load. The mediator callback then publishes the data and
 * clears the loading flag. A repeat request for the same key that already has a stored result
 * re-notifies observers instead of loading. detach clears both results, so the next request loads
 * again.
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clinfo.model.ShareConfigurationModel
import com.dratetia.libraries.clinfo.ui.detail.info.PostListRepository

class PostDetailViewModel3 : ViewModel() {

    private val repository: PostListRepository = PostListRepository()
    private val tidInput: MutableLiveData<String> = MutableLiveData()
    private val pageInput: MutableLiveData<Pair<String, Int>> = MutableLiveData()

    val posts = MediatorLiveData<ShareConfigurationModel>()
    val floors = MediatorLiveData<Pair<Int, ShareConfigurationModel?>>()
    private val loading = MutableLiveData<Boolean>()

    fun requestPosts(tid: String) {
        if (tid == tidInput.value && posts.value != null) {
            // Assigning the current value back makes LiveData dispatch it to observers again
            // without starting a new load.
            posts.value = posts.value
        } else {
            loading.value = true
            // The flag is raised before the input changes because writing tidInput starts the load
            // whose callback resets the flag.
            tidInput.value = tid
        }
    }

    fun requestFloors(tid: String, page: Int) {
        // The same tid and page with a stored result re-emits it rather than loading again.
        if (Pair(tid, page) == pageInput.value && floors.value != null) {
            floors.value = floors.value
        } else {
            pageInput.value = Pair(tid, page)
        }
    }

    fun detach(fragment: FragmentActivity) {
        posts.removeObservers(fragment)
        // Clearing the value makes the next requestPosts for the same tid fail the cached check
        // and load again.
        posts.value = null

        floors.removeObservers(fragment)
        floors.value = null
    }

    init {
        posts.addSource(
            Transformations.switchMap(tidInput) {
                repository.loadPosts(tid = it)
            }
        ) {
            loading.value = false
            // The result pair's second element carries the model whose data is published.
            posts.value = it.second.data
        }

        // This source is added to floors, so floor pages are delivered only while floors has an
        // active observer.
        floors.addSource(
            Transformations.switchMap(pageInput) {
                repository.loadPosts(tid = it.first, index = it.second)
            }
        ) {
            loading.value = false
            floors.value = Pair(first = it.first, second = it.second.data)
        }
    }
}
