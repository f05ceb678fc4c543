package cn.branonex.newenergycar.viewmodel.energy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.wallet.EnergyRank
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import cn.branonex.newenergycar.utils.getFeedService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the energy ranking (user/RankList) for EnergyPersonRankActivity. A code-1 answer gives its
 * data with the Idle state; another code gives Failed with the server's message; no answer gives
 * Finished.
 */
class EnergyViewModel : ViewModel() {

    val result = MutableLiveData<ResultWrapper<EnergyRank, NetworkState>>()

    fun loadData() {
        getFeedService().getRankListSummary().enqueue(object : Callback<DataResponse<EnergyRank>> {
            override fun onResponse(call: Call<DataResponse<EnergyRank>>?, response: Response<DataResponse<EnergyRank>>?) {
                val body = response?.body()
                result.value = when {
                    body == null -> ResultWrapper(null, NetworkState.Finished)
                    body.code == 1 -> ResultWrapper(body.data, NetworkState.Idle)
                    else -> ResultWrapper(null, NetworkState.Failed(body.message?.takeIf { it.isNotEmpty() }
                            ?: "服务器异常，无法获取数据"))
                }
            }

            override fun onFailure(call: Call<DataResponse<EnergyRank>>?, t: Throwable?) {
                result.value = ResultWrapper(null, NetworkState.Finished)
            }
        })
    }
}
