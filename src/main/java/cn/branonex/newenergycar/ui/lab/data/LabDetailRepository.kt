/*
 * Fetches one evaluation detail by id from the feed service and reports the outcome through
 * LiveData. loadDetail makes a new MutableLiveData for each call, enqueues the request and returns
 * at once. The Retrofit callback later sets one value on it: data, Failed, Finished or Running.
 * Callers must observe the returned LiveData, because the result arrives asynchronously.
 */
package cn.branonex.newenergycar.ui.lab.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.lab.CarCenterItem
import cn.branonex.newenergycar.state.BaseHolder
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.getFeedService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LabDetailRepository : BaseHolder() {

    fun loadDetail(id: String): LiveData<Resource<DataResponse<CarCenterItem>>> {
        val data = MutableLiveData<Resource<DataResponse<CarCenterItem>>>()
        getFeedService().getEvaluationDetail(id).enqueue(object : Callback<DataResponse<CarCenterItem>> {
            override fun onFailure(call: Call<DataResponse<CarCenterItem>>?, t: Throwable?) {
                // A network or conversion failure maps to Finished, not Failed, and the Throwable
                // is not passed on.
                data.value = Resource.ofState(Finished)
            }

            override fun onResponse(call: Call<DataResponse<CarCenterItem>>?, response: Response<DataResponse<CarCenterItem>>?) {
                val body = response?.body()

                if (body != null) {
                    // Only code 1 counts as success. Any other code becomes Failed with the server
                    // message, or with the fixed fallback text when that message is null or empty.
                    if (body.code == 1) {
                        (body as? DataResponse<CarCenterItem>)?.let {
                            data.value = Resource.ofData(it)
                        }
                    } else {
                        val message = body.message
                        data.value = Resource.ofState(Failed(if (message.isNullOrEmpty()) "服务器异常，无法获取数据" else message!!))
                    }

                } else {
                    // Retrofit gives a null body for non-2xx HTTP statuses, so those responses
                    // also end here as Running.
                    data.value = Resource.ofState(Running)
                }
            }
        })
        return data
    }
}
