/*
 * Fetches the rank list summary over the network and publishes the outcome through `result`.
 * `loadData` queues the request, and the callback turns each case into a `ResultWrapper` of data
 * and state. Observers tell the cases apart by the state: `Idle` with data on success, `Finished`
 * with no data when the request failed or returned no body, and `Failed` when the server replied
 * without usable data.
 */
package cn.branonex.newenergycar.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.wallet.EnergyRank
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import cn.branonex.newenergycar.utils.getFeedService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DataViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Starts empty. Each `loadData` call sets it once, when its request completes.
     */
    val result = MutableLiveData<ResultWrapper<EnergyRank, NetworkState>>()

    fun loadData() {
        getFeedService().getRankListSummary().enqueue(object : Callback<DataResponse<EnergyRank>> {
            override fun onFailure(call: Call<DataResponse<EnergyRank>>?, t: Throwable?) {
                result.value = ResultWrapper(null, NetworkState.Finished)
            }

            override fun onResponse(call: Call<DataResponse<EnergyRank>>?, response: Response<DataResponse<EnergyRank>>?) {
                when (val body = response?.body()) {
                    // A missing body counts the same as a transport failure, so it gets `Finished`
                    // rather than `Failed`.
                    null -> result.value = ResultWrapper(null, NetworkState.Finished)

                    is DataResponse -> {
                        // Only a `code` of 1 counts as success. Any other code goes to the message
                        // branch.
                        if (body.code == 1) {
                            if (body.data != null) {
                                result.value = ResultWrapper(body.data, NetworkState.Idle)
                                return
                            } else {
                                // Success code without data yields `Failed()` with no message of
                                // its own.
                                result.value = ResultWrapper(null, NetworkState.Failed())
                            }
                        } else {
                            // A null or empty server message falls back to a fixed text. For
                            // example, code 0 with message "" gives `Failed` carrying that
                            // fallback.
                            val msg = body.message?.takeIf { it.length > 0 } ?: "服务器异常，无法获取数据"
                            result.value = ResultWrapper(null, NetworkState.Failed(msg))
                        }
                    }
                }
            }
        })
    }

}
