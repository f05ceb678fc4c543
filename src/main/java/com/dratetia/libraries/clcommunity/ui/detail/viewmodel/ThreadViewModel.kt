/*
 * Loads one thread's detail by id and exposes a loading flag. loadThread raises the flag and sets
 * threadId, then the switchMap fetches the topic and the observer clears the flag and publishes
 * the data. A repeat call for the same id, with detail already loaded, re-emits it without a
 * fetch.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel
import com.dratetia.libraries.clcommunity.ui.detail.repository.TopicRepository

class ThreadViewModel : ViewModel() {

    private val repository = TopicRepository()

    private val threadId = MutableLiveData<String>()

    private val detailSource = MediatorLiveData<ShareConfigurationModel>()
    val detail: LiveData<ShareConfigurationModel>
        get() = detailSource

    private val loadingSource = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingSource

    init {
        detailSource.addSource(Transformations.switchMap(threadId) {
            repository.fetchTopic(it)
        }, Observer {
            loadingSource.value = false
            detailSource.value = it.data
        })
    }

    fun loadThread(tid: String) {
        if (tid == threadId.value && detailSource.value != null) {
            // Setting the same value dispatches it to observers again, and loading is left
            // unchanged.
            detailSource.value = detailSource.value
            return
        }
        // This is set before threadId, so any emission triggered by the new id clears it
        // afterwards.
        loadingSource.value = true
        threadId.value = tid
    }
}
