/*
 * Pages through a rank list with a string cursor. Each value set on trigger makes switchMap call
 * loadRank with the current pos. Results in the Idle state that carry data go to data for the
 * first page and to extraData after that, and pos moves to the cursor they return. reset clears
 * the cursor and starts again; reload asks for the page at the current cursor. The source runs
 * only while data has an active observer.
 */
package cn.branonex.newenergycar.ui.lab.viewmodel

import cn.branonex.newenergycar.ui.lab.data.LabRankRepository
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.lab.LabTopTenModel
import cn.branonex.newenergycar.state.NetworkState

class LabCarPosViewModel : ViewModel() {
    private val repository = LabRankRepository()
    val data = MediatorLiveData<PagedResult<LabTopTenModel>>()
    val extraData = MediatorLiveData<PagedResult<LabTopTenModel>>()
    private var pos: String? = null
    /**
     * Unit? lets both methods set null; setValue notifies on every set, even with an unchanged
     * value.
     */
    private val trigger = MutableLiveData<Unit?>()

    init {
        data.addSource(Transformations.switchMap(trigger) {
            repository.loadRank(pos)
        }) {
            // The first page goes to data, following pages go to extraData
            it?.takeIf { it.state == NetworkState.Idle }?.data?.let { v ->
                if (pos == null) {
                    data.value = v.data
                } else {
                    extraData.value = v.data
                }
                // If the response has no cursor, pos becomes null, so the next reload is treated
                // as a first page and replaces data.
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
