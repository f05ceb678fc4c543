/*
 * Pages through a list of releases with a string cursor. Each value set on trigger makes switchMap
 * call loadList with the current pos. Results in the Idle state that carry data go to data for the
 * first page and to extraData for later ones, and pos moves to the returned cursor. reset starts
 * again from the first page, and reload asks for the page at the current cursor. All of this runs
 * only while data has an active observer.
 */
package cn.branonex.newenergycar.ui.lab.viewmodel

import cn.branonex.newenergycar.ui.lab.data.LabListRepository
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.lab.LabMainCarReleaseModel
import cn.branonex.newenergycar.state.NetworkState

class LabPosViewModel : ViewModel() {
    private val repository = LabListRepository()
    val data = MediatorLiveData<PagedResult<LabMainCarReleaseModel>>()
    val extraData = MediatorLiveData<PagedResult<LabMainCarReleaseModel>>()
    private var pos: String? = null
    /**
     * Setting null on this Unit? trigger still emits, because setValue notifies on every set.
     */
    private val trigger = MutableLiveData<Unit?>()

    init {
        data.addSource(Transformations.switchMap(trigger) {
            repository.loadList(pos)
        }) {
            // The first page goes to data, following pages go to extraData
            it?.takeIf { it.state == NetworkState.Idle }?.data?.let { v ->
                if (pos == null) {
                    data.value = v.data
                } else {
                    extraData.value = v.data
                }
                // A null cursor in the response sends the next reload back into data as a first
                // page.
                pos = v.data?.pos
            }
        }
    }

    fun reset() {
        pos = null
        trigger.value = null
    }

    fun reload() {
        trigger.value = null
    }

}
