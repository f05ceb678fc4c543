/*
 * Fetches share configuration for a video and exposes it together with a loading flag. share()
 * either replays the cached result for a matching repeat request, or sets loading and fires the
 * trigger. switchMap then calls the repository, and the mediator clears loading and publishes the
 * returned data.
 */
package com.dratetia.libries.clvideolist.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libries.clvideolist.model.ShareConfigurationResult
import com.dratetia.libries.clvideolist.model.VideoShareModel
import com.dratetia.libries.clvideolist.vm.source.ShareConfigRepository

class ShareViewModel : ViewModel() {

    private val repository = ShareConfigRepository()

    private val shareTrigger = MutableLiveData<VideoShareModel>()

    private val _shareResult = MediatorLiveData<ShareConfigurationResult>()

    private val loading = MutableLiveData<Boolean>()

    init {
        _shareResult.addSource(Transformations.switchMap(shareTrigger) {
            repository.fetchShareConfiguration(it)
        }) {
            loading.value = false
            _shareResult.value = it.data
        }
    }

    fun share(videoShareModel: VideoShareModel) {
        // A request with the same topic, source and position reuses the cached result; it needs a
        // prior result, so the first call always fetches.
        if (videoShareModel.videoTopic == shareTrigger.value?.videoTopic &&
            videoShareModel.from == shareTrigger.value?.from &&
            videoShareModel.pos == shareTrigger.value?.pos &&
            _shareResult.value != null
        ) {
            if (videoShareModel.onlyShare != shareTrigger.value?.onlyShare) {
                _shareResult.value?.videoShareModel?.onlyShare = videoShareModel.onlyShare
            }
            // Reassigning the same value re-notifies observers, so callers receive the cached
            // result again with any onlyShare change already applied.
            _shareResult.value = _shareResult.value
            return
        }
        loading.value = true
        shareTrigger.value = videoShareModel
    }

    fun getShareResult(): LiveData<ShareConfigurationResult> = _shareResult

    fun getLoading(): LiveData<Boolean> = loading
}
