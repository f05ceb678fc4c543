/*
 * Loads filter condition groups, and then the filter results that match the options selected in
 * them, each into its own LiveData of Resource. loadConditions fills conditions. Callers then mark
 * options as selected and pass the list to loadFilters. loadFilters flattens the selections into a
 * key-to-ids map that is sent with the filter request. Both callbacks wrap a present body as
 * Success, and a null body or a failure as ThrowableError.
 */
package cn.branonex.newenergycar.viewmodel.cartype

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.Condition
import cn.branonex.newenergycar.model.car.Filter
import cn.branonex.newenergycar.state.ErrorInfo
import cn.branonex.newenergycar.state.Resource
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConditionViewModel(private val app: Application) : AndroidViewModel(app) {

    val conditions = MutableLiveData<Resource<DataResponse<List<Condition>>, ErrorInfo>>()

    val filters = MutableLiveData<Resource<DataResponse<List<Filter>>, ErrorInfo>>()

    fun loadConditions() {
        ApiFactory.create(ApiService::class.java).getConditions().enqueue(object : Callback<DataResponse<List<Condition>>> {
            override fun onFailure(call: Call<DataResponse<List<Condition>>>?, t: Throwable?) {
                // A transport failure keeps its throwable. A null body further down gets a
                // ThrowableError with no throwable.
                conditions.b(Resource(null, ErrorInfo.ThrowableError(t)))
            }

            override fun onResponse(call: Call<DataResponse<List<Condition>>>?, response: Response<DataResponse<List<Condition>>>?) {
                val data = response?.body()
                if (data == null) {
                    conditions.b(Resource(null, ErrorInfo.ThrowableError()))
                } else {
                    conditions.b(Resource(data, ErrorInfo.Success))
                }
            }
        })
    }

    fun loadFilters(conditions: List<Condition>?) {
        // Maps each condition key to the comma-separated ids of its selected options
        val conditionMap = HashMap<String, String>()
        // A null conditions list still sends a request, with an empty map.
        conditions?.forEach {
            val builder = StringBuilder()
            // A condition whose option list is null contributes an empty id string.
            it.option?.forEach {
                // The builder stays empty until the first selected option, so only later ids get a
                // leading comma. For example, options 3 selected, 5 not and 7 selected give "3,7".
                if (TextUtils.isEmpty(builder.toString())) {
                    if (it.isSelected)
                        builder.append("${it.id}")
                } else {
                    if (it.isSelected)
                        builder.append(",${it.id}")
                }
            }
            // Conditions with a null key are dropped. A key with no selected option still goes in
            // with an empty value, and a repeated key keeps the ids of the last condition with
            // that key.
            it.key?.let {
                val value = builder.toString()
                conditionMap.put(it, value)
            }
        }
        ApiFactory.create(ApiService::class.java).getFilters(conditionMap).enqueue(object : Callback<DataResponse<List<Filter>>> {
            override fun onFailure(call: Call<DataResponse<List<Filter>>>?, t: Throwable?) {
                filters.b(Resource(null, ErrorInfo.ThrowableError(t)))
            }

            override fun onResponse(call: Call<DataResponse<List<Filter>>>?, response: Response<DataResponse<List<Filter>>>?) {
                val data = response?.body()
                // Follows the same null-body rule as loadConditions: there is no data and the
                // error has no throwable.
                if (data == null) {
                    filters.b(Resource(null, ErrorInfo.ThrowableError()))
                } else {
                    filters.b(Resource(data, ErrorInfo.Success))
                }
            }
        })
    }

    override fun onCleared() {
    }
}
