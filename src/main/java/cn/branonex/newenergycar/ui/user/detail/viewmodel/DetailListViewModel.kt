/*
 * Pages mileage records into two LiveData streams: the first page goes to data and later pages go
 * to nextData. Setting the trigger makes switchMap ask the repository for the current page. The
 * source observer copies each result's state into state, maps an idle result without data to
 * Running or Loaded, and advances page after every list it delivers. The chain only runs while
 * data has an active observer.
 */
package cn.branonex.newenergycar.ui.user.detail.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.model.wallet.MileageDetail
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.user.detail.repository.MileageRecordRepository

class DetailListViewModel : ViewModel() {

    private val repository = MileageRecordRepository()

    /**
     * Carries no value; setting it to null still dispatches, so each set starts one repository
     * call.
     */
    private val trigger = MutableLiveData<Unit?>()
    val data: MediatorLiveData<List<MileageDetail>> = MediatorLiveData()
    val nextData: MediatorLiveData<List<MileageDetail>> = MediatorLiveData()

    val state: MediatorLiveData<NetworkState> = MediatorLiveData()

    private var page: Int = 0

    init {

        data.addSource(
            Transformations.switchMap(trigger) {
                // page is read when the trigger fires, so the request uses the page value current
                // at that moment.
                repository.loadMileageRecords(page)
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
                // Advancing only on delivered data means a failed response leaves page unchanged,
                // so the next load asks for the same page again.
                page++
            }
        }
    }


    fun load() {
        // Keeps page, so it fetches the page after the last one delivered.
        trigger.value = null
    }

    fun request() {
        // Resetting before the trigger fires makes the result go to data instead of nextData.
        page = 0
        trigger.value = null
    }
}
