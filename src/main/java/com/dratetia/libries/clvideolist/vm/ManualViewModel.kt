/*
 * Loads a manual video on demand: each load() call pushes the id pair into a trigger, and
 * switchMap points manualResult at the repository's LiveData for the newest pair.
 */
package com.dratetia.libries.clvideolist.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libries.clvideolist.vm.source.VideoRepository

class ManualViewModel : ViewModel() {

    private val repository = VideoRepository()

    private val manualTrigger = MutableLiveData<Pair<String, String?>>()
    val manualResult = Transformations.switchMap(manualTrigger) {
        repository.loadManualVideo(it.first, it.second)
    }

    fun load(id: String, vid: String?) {
        manualTrigger.value = Pair(id, vid)
    }
}
