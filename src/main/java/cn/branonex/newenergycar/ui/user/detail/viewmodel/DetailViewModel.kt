/*
 * Pages energy records of one type into two LiveData streams: page zero fills data and later pages
 * fill nextData. The trigger holds the record type, and switchMap passes it with the current page
 * to the repository. Each result's state is copied into state, an idle result without data becomes
 * Running or Loaded, and page grows by one per delivered list. Observers of data keep the chain
 * active.
 */
package cn.branonex.newenergycar.ui.user.detail.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.model.wallet.EnergyDetail
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.user.detail.repository.EnergyRecordRepository

class DetailViewModel : ViewModel() {

    private val repository = EnergyRecordRepository()

    /**
     * Every set starts a new call, even with an unchanged type, and switchMap stops following the
     * previous repository LiveData.
     */
    private val trigger = MutableLiveData<Int>()
    val data: MediatorLiveData<List<EnergyDetail>> = MediatorLiveData()
    val nextData: MediatorLiveData<List<EnergyDetail>> = MediatorLiveData()

    val state: MediatorLiveData<NetworkState> = MediatorLiveData()

    private var page: Int = 0

    init {

        data.addSource(
            Transformations.switchMap(trigger) { t ->
                repository.loadEnergyRecords(t, page)
            }
        ) { t ->
            t?.state?.let {
                state.value = it
            }
            // An idle result without data ends the request: nothing on the first page, no more pages after it
            if (t?.state == NetworkState.Idle && t?.data == null) {
                if (page == 0) {
                    state.value = NetworkState.Running
                } else {
                    state.value = NetworkState.Loaded
                }
            }
            t?.data?.let {
                if (page == 0) {
                    data.value = it
                } else {
                    nextData.value = it
                }
                // After two delivered lists page is 2, so the next load asks for the third page.
                page++
            }
        }
    }

    fun load(type: Int) {
        // Continues from the stored page; switching type this way keeps the old page count.
        trigger.value = type
    }

    fun reload(type: Int) {
        // Reset first so the switchMap lambda reads page 0 and the result replaces data.
        this.page = 0
        trigger.value = type
    }

    companion object {

    }
}
