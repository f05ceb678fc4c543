/*
 * Fetches charging stations near a point and exposes the outcome as a LiveData of Resource. Each
 * fetchPiles call creates a fresh MutableLiveData, starts an asynchronous Retrofit request and
 * returns the LiveData at once, still empty. The callback later sets exactly one value in it.
 */
package cn.branonex.newenergycar.ui.pile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.extra.result.BaseRepository
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.pile.PileDetail
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.getFeedService

class PileRepository : BaseRepository() {

    fun fetchPiles(lat: Double, lon: Double, range: Float): LiveData<Resource<DataResponse<List<PileDetail>>>> {
        val data = MutableLiveData<Resource<DataResponse<List<PileDetail>>>>()
        // The service takes longitude before latitude, so the arguments are in the reverse order
        // of this method's parameters.
        getFeedService().getNearStations(lon, lat, range)
            .enqueue(object : retrofit2.Callback<DataResponse<List<PileDetail>>> {
                override fun onResponse(call: retrofit2.Call<DataResponse<List<PileDetail>>>?, response: retrofit2.Response<DataResponse<List<PileDetail>>>?) {
                    when (val c = response?.body()) {
                        null -> {
                            data.value = Resource.ofState(NetworkState.Running)
                        }
                        else -> {
                            // code 1 marks a successful response
                            if (c.code == 1) {
                                data.value = Resource.ofData(c)
                            } else {
                                // A non-success code becomes a Failed state carrying the server
                                // message, or a fixed fallback text when the message is null or
                                // empty.
                                data.value = Resource.ofState(NetworkState.Failed(c.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"))
                            }
                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<DataResponse<List<PileDetail>>>?, t: Throwable?) {
                    data.value = Resource.ofState(NetworkState.Finished)
                }
            })
        return data
    }

}
