/*
 * Loads one CarCenterItem by id. setLabId pushes the id, and switchMap changes over to the
 * LiveData from loadDetail for that id. Each emission copies its payload to data and its state to
 * state. Both update only while data has an active observer.
 */
package cn.branonex.newenergycar.ui.lab.viewmodel

import cn.branonex.newenergycar.ui.lab.data.LabDetailRepository
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.model.lab.CarCenterItem
import cn.branonex.newenergycar.state.NetworkState

class LabDetailViewModel : ViewModel() {

    private val repository = LabDetailRepository()

    private val labId = MutableLiveData<String>()

    val data = MediatorLiveData<CarCenterItem>()

    val state = MediatorLiveData<NetworkState>()

    init {
        // Setting a new id detaches the previous id's source, so late results for an old id are
        // dropped.
        data.addSource(Transformations.switchMap(labId) {
            repository.loadDetail(it)
        }) {
            // A null payload keeps the last item in data while state still changes.
            it?.data?.let { v -> data.value = v.data }
            it?.state?.let { state.value = it }
        }
    }

    fun setLabId(id: String) {
        this.labId.value = id
    }
}
