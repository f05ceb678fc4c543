/*
 * Fetches one page of energy history through the feed service and reports the result as a LiveData
 * of Resource. The caller gets the LiveData back at once, still empty. The Retrofit callback later
 * sets a single value: the data when the server code is 1, a Failed state with the server message
 * or a fixed fallback text for any other code, or a state alone when the body is missing or the
 * call fails.
 */
package cn.branonex.newenergycar.ui.user.detail.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.wallet.EnergyDetail
import cn.branonex.newenergycar.state.BaseHolder
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.getFeedService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EnergyRecordRepository : BaseHolder() {

    fun loadEnergyRecords(
        page: Int,
        pageSize: Int
    ): LiveData<Resource<List<EnergyDetail>>> {
        // A new LiveData is made for each call, so each page request has its own result and
        // observers of earlier pages get no updates from it.
        val data = MutableLiveData<Resource<List<EnergyDetail>>>()
        // enqueue runs the request off the calling thread. Assigning data.value needs the main
        // thread, which is where Retrofit on Android delivers its callbacks by default.
        getFeedService().getEnergyHistory(page, pageSize)
            .enqueue(object : Callback<DataResponse<List<EnergyDetail>>> {
                override fun onResponse(
                    call: Call<DataResponse<List<EnergyDetail>>>?,
                    response: Response<DataResponse<List<EnergyDetail>>>?
                ) {
                    val c = response?.body()
                    if (c != null) {
                        // code 1 marks a successful response
                        if (c.code == 1) {
                            data.value =
                                Resource.ofData(c.data)
                        } else {
                            // A null or empty message falls back to the fixed text, so a Failed
                            // state never carries a blank message.
                            val errorText = if (c.message.isNullOrEmpty()) {
                                "服务器异常，无法获取数据"
                            } else {
                                c.message ?: "服务器异常，无法获取数据"
                            }
                            data.value =
                                Resource.ofState(
                                    NetworkState.Failed(errorText)
                                )
                        }
                    } else {
                        data.value =
                            Resource.ofState(NetworkState.Running)
                    }
                }

                override fun onFailure(
                    call: Call<DataResponse<List<EnergyDetail>>>?,
                    t: Throwable?
                ) {
                    data.value =
                        Resource.ofState(NetworkState.Finished)
                }

            })
        return data
    }
}
