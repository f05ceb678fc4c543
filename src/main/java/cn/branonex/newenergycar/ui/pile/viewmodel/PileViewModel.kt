/*
 * Turns location requests into the list of nearby piles that the UI observes. loadPiles posts a
 * PileLocation, switchMap turns it into a repository request, and the observer copies the data
 * into piles. isRequesting blocks loadPiles until resetRequesting is called.
 */
package cn.branonex.newenergycar.ui.pile.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.model.pile.PileDetail
import cn.branonex.newenergycar.model.pile.PileLocation
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.pile.repository.PileRepository
import com.dratetia.support.clchelunhelper.common.letIfAllNotNull

class PileViewModel: ViewModel() {

    val repository = PileRepository()

    private var isRequesting = false

    val piles = MediatorLiveData<List<PileDetail>>()

    private val locationData = MutableLiveData<PileLocation>()

    init {
        // When a new location arrives, switchMap drops the previous request's LiveData, so only
        // the latest request can update piles.
        piles.addSource(Transformations.switchMap(locationData) {
            repository.fetchPiles(it.lat, it.lon, it.range)
        }, Observer {
            // Only an Idle resource with non-null data replaces piles; any other state keeps the
            // last list.
            when(it?.state) {
                NetworkState.Idle -> {
                    it?.data?.let { piles -> this.piles.value = piles.data }
                }
                else -> {}
            }
        })
    }

    // Only the first call after a reset triggers a request
    fun loadPiles(lat: Double?, lon: Double?, range: Float?) {
        if (isRequesting) return
        // The flag is set even when an argument is null and nothing is posted, so later calls stay
        // blocked until the reset.
        isRequesting = true
        letIfAllNotNull(lat, lon, range) { la, lo, ra ->
            this.locationData.value = PileLocation(la, lo, ra)
        }
    }

    fun resetRequesting() {
        isRequesting = false
    }

}
