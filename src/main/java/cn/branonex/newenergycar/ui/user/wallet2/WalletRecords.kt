/*
 * Loads energy tasks through the feed service's getTasks call and delivers them as LiveData. Its
 * Callback works like the wallet balance one but is typed for EnergyTask.
 */
package cn.branonex.newenergycar.ui.user.wallet2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.extra.state.Result
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.wallet.EnergyTask
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.getFeedService
import retrofit2.Call
import retrofit2.Response
import retrofit2.Callback as RetrofitCallback

class WalletRecords : Result() {

    /**
     * resultData receives network states and successData receives the payload; callers may pass
     * the same LiveData for both.
     */
    class Callback(private val successCode: Int, private val resultData: MutableLiveData<Resource<EnergyTask>>,
                   private val successData: MutableLiveData<Resource<EnergyTask>>) : RetrofitCallback<DataResponse<EnergyTask>> {
        override fun onFailure(call: Call<DataResponse<EnergyTask>>?, t: Throwable?) {
            resultData.value = Resource.ofState(NetworkState.Finished)
        }

        override fun onResponse(call: Call<DataResponse<EnergyTask>>?, response: Response<DataResponse<EnergyTask>>?) {
            val bodyResponse = response?.body()
            if (bodyResponse == null) {
                resultData.value = Resource.ofState(NetworkState.Running)
            } else {
                if (bodyResponse.code == successCode) {
                    // A matching code publishes the body's data. A different code becomes Failed
                    // with the server message, or the fallback when that message is null or empty.
                    successData.value = Resource.ofData(bodyResponse.data)
                } else {
                    resultData.value = Resource.ofState(NetworkState.Failed(
                            bodyResponse.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"))
                }
            }
        }
    }

    fun load(): LiveData<Resource<EnergyTask>> {
        val liveData = MutableLiveData<Resource<EnergyTask>>()
        // Here the success code is 1, not the 0 used for the wallet balance. Each call to load
        // starts a new request with its own LiveData.
        getFeedService().getTasks().enqueue(Callback(1, resultData = liveData, successData = liveData))
        return liveData
    }

}
