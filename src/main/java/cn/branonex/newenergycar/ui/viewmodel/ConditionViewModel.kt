/*
 * Loads the filter condition groups, then uses the user's selections in them to load a filtered
 * series list, publishing each result as a ResultWrapper in a MutableLiveData. loadOptions fills
 * the option list state; submitOptions turns the groups back into a request map and fills the
 * filter list state. Both map an error to Failed with its message, a null body to Failed, and any
 * body to Idle.
 */
package cn.branonex.newenergycar.ui.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.CarTypeSeriesModel
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import com.dratetia.support.cldata.ApiFactory

class ConditionViewModel(private val application: Application) : AndroidViewModel(application) {

    private val optionListState = MutableLiveData<ResultWrapper<DataResponse<List<ConditionGroupModel>>, NetworkState>>()
    private val filterListState = MutableLiveData<ResultWrapper<DataResponse<List<CarTypeSeriesModel>>, NetworkState>>()

    /**
     * Both getters return the MutableLiveData itself, so callers can also set values on it.
     */
    fun getOptionListState() = optionListState
    fun getFilterListState() = filterListState

    fun loadOptions() {
        ApiFactory.create(ApiService::class.java).getCarConfig().enqueue(object : retrofit2.Callback<DataResponse<List<ConditionGroupModel>>> {
            override fun onFailure(call: retrofit2.Call<DataResponse<List<ConditionGroupModel>>>?, error: Throwable?) {
                // Same mapping as submitOptions: error gives Failed with its message, a null
                // response?.body() gives Failed, otherwise Idle.
                optionListState.value = ResultWrapper(null, NetworkState.Failed(error?.message))
            }

            override fun onResponse(call: retrofit2.Call<DataResponse<List<ConditionGroupModel>>>?, response: retrofit2.Response<DataResponse<List<ConditionGroupModel>>>?) {
                optionListState.value = if (response?.body() == null) {
                    ResultWrapper(null, NetworkState.Failed())
                } else {
                    ResultWrapper(response.body(), NetworkState.Idle)
                }
            }
        })
    }

    /**
     * A null list still sends the request, with an empty map.
     */
    fun submitOptions(list: List<ConditionGroupModel>?) {
        // Holds one entry per group with a non-null key, mapping that key to the comma-joined ids
        // of its selected options; for example, options 3 (selected), 5 and 7 (selected) give
        // "3,7". A group with nothing selected maps to "", and a later group with the same key
        // overwrites the earlier one.
        val map = hashMapOf<String, String>()
        list?.run {
            forEach {
                val buffer = StringBuilder()
                it.option?.forEach {
                    // An empty buffer means no id has been written yet, so the first selected id
                    // goes in without a leading comma.
                    if (TextUtils.isEmpty(buffer.toString())) {
                        if (it.isSelected) buffer.append(it.id.toString())
                    } else {
                        if (it.isSelected) buffer.append(",${it.id}")
                    }
                }
                it.key?.let {
                    map[it] = buffer.toString()
                }
            }
        }
        ApiFactory.create(ApiService::class.java).chooseEc(map).enqueue(object : retrofit2.Callback<DataResponse<List<CarTypeSeriesModel>>> {
            override fun onFailure(call: retrofit2.Call<DataResponse<List<CarTypeSeriesModel>>>?, error: Throwable?) {
                filterListState.value = ResultWrapper(null, NetworkState.Failed(error?.message))
            }

            override fun onResponse(call: retrofit2.Call<DataResponse<List<CarTypeSeriesModel>>>?, response: retrofit2.Response<DataResponse<List<CarTypeSeriesModel>>>?) {
                filterListState.value = if (response?.body() == null) {
                    ResultWrapper(null, NetworkState.Failed())
                } else {
                    ResultWrapper(response.body(), NetworkState.Idle)
                }
            }
        })
    }

    override fun onCleared() {}
}
