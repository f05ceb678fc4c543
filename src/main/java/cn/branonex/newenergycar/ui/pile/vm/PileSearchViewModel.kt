/*
 * Searches for charging piles near a location. searchNearby posts LocationParams, the switchMap
 * turns them into repository.searchPiles calls, and only successful responses update results. A
 * loading flag blocks further searches until the caller calls resetLoading.
 */
package cn.branonex.newenergycar.ui.pile.vm

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import cn.branonex.newenergycar.model.pile.LocationParams
import cn.branonex.newenergycar.model.pile.PileItem
import cn.branonex.newenergycar.network.LoadStatus
import cn.branonex.newenergycar.ui.pile.repository.PileRepository

import com.dratetia.support.clchelunhelper.utils.ForumHelper

class PileSearchViewModel : ViewModel() {
    /**
     * Set by searchNearby and cleared only by resetLoading; nothing in this class clears it when a
     * response arrives.
     */
    private var loading = false

    val repository = PileRepository()
    val results = MediatorLiveData<List<PileItem>>()
    private val locationLive = MutableLiveData<LocationParams>()

    init {
        results.addSource(Transformations.switchMap(locationLive) {
            return@switchMap repository.searchPiles(it.lat, it.lon, it.range)
        }) {
            // Responses that are not SuccessStatus, or that have no data, are ignored, so results
            // keeps its last list.
            it?.takeIf {
                it.status == LoadStatus.SuccessStatus
            }?.data?.run {
                results.value = data
            }
        }
    }

    fun searchNearby(lat: Double?, lon: Double?, range: Float?) {
        // The flag is set before the arguments are checked, so a call with a null argument still
        // blocks later searches until resetLoading.
        if (!loading) {
            loading = true
            ForumHelper.letNotNull(lat, lon, range) { lat, lon, range ->
                locationLive.value = LocationParams(lat, lon, range)
            }
        }
    }

    /**
     * The owner must call this, for example after results arrive, or every later searchNearby call
     * is ignored.
     */
    fun resetLoading() {
        loading = false
    }
}
