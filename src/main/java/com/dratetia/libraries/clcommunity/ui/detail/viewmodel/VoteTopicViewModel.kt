/*
 * Pages through vote topics: load() starts from the beginning, and loadMore() continues from a
 * cursor kept from the last successful page. Both triggers feed the same repository call and map
 * its wrapped response into a Resource holding only the list, while storing the response's pos.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.ui.detail.repository.VoteTopicViewModel as RepositoryVoteTopic

class VoteTopicViewModel : ViewModel() {
    private val repository = RepositoryVoteTopic()
    private val refreshTrigger = MutableLiveData<String>()
    private val loadMoreTrigger = MutableLiveData<String>()
    /**
     * Shared by both streams and updated only on SUCCESS, so a failure keeps the last good
     * position; while null, loadMore requests the same start as load.
     */
    private var pos: String? = null

    val refreshStatus: LiveData<Resource<List<VoteTopicModel>>> = Transformations.map(
            Transformations.switchMap(refreshTrigger) {
                // Called with null on refresh; switchMap still invokes the lambda for a null
                // value.
                repository.loadVoteTopic(it)
            }, Function {
        // Copies status and message; the list is taken only on success, so loading and error
        // resources carry no data.
        val resource = Resource.factory.create<List<VoteTopicModel>>()
        resource.status = it.status
        resource.message = it.message
        if (it.status == ViewState.Status.SUCCESS) {
            resource.data = it.data?.data
            // Runs only while this stream is observed, since map is lazy; a successful refresh
            // resets the cursor to its own response's pos.
            pos = it.data?.pos
        }
        resource
    })

    val moreStatus: LiveData<Resource<List<VoteTopicModel>>> = Transformations.map(
            Transformations.switchMap(loadMoreTrigger) {
                repository.loadVoteTopic(it)
            }, Function {
        val resource = Resource.factory.create<List<VoteTopicModel>>()
        resource.status = it.status
        resource.message = it.message
        if (it.status == ViewState.Status.SUCCESS) {
            resource.data = it.data?.data
            pos = it.data?.pos
        }
        resource
    })

    fun loadMore() {
        // Setting an equal value still emits, so repeated calls repeat the request.
        loadMoreTrigger.value = pos
    }

    fun load() {
        refreshTrigger.value = null
    }

}
