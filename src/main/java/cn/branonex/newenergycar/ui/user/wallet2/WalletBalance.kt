/*
 * Fetches the current user's wallet through WalletApi.getUserWallet and exposes the outcome as
 * LiveData. load starts an asynchronous request and returns a fresh LiveData at once. The nested
 * Callback later writes either the WalletInfo or a network state into that LiveData.
 */
package cn.branonex.newenergycar.ui.user.wallet2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.api.WalletApi
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.wallet.WalletInfo
import cn.branonex.newenergycar.state.BaseHolder
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.Resource
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Response
import retrofit2.Callback as RetrofitCallback

class WalletBalance : BaseHolder() {

    fun load(): LiveData<Resource<WalletInfo>> {
        val resultData: MutableLiveData<Resource<WalletInfo>> = MutableLiveData()

        val callApi: Call<DataResponse<WalletInfo>> = ApiFactory.create(WalletApi::class.java).getUserWallet()
        // Code 0 marks success here. The same LiveData is passed as both targets, so states and
        // data arrive on one stream.
        callApi.enqueue(Callback(0, resultData, resultData))
        return resultData
    }

    class Callback(private val successCode: Int, private val resultData: MutableLiveData<Resource<WalletInfo>>,
                   private val successData: MutableLiveData<Resource<WalletInfo>>)
        : RetrofitCallback<DataResponse<WalletInfo>> {

        override fun onFailure(call: Call<DataResponse<WalletInfo>>?, t: Throwable?) {
            resultData.value = Resource.ofState(NetworkState.Finished)
        }

        override fun onResponse(call: Call<DataResponse<WalletInfo>>?, response: Response<DataResponse<WalletInfo>>?) {
            val bodyResponse = response?.body()

            if (bodyResponse == null) {
                resultData.value = Resource.ofState(NetworkState.Running)
            } else {
                // Only the exact code counts as success. Any other code becomes Failed with the
                // server message, or with the fallback text when the message is null or empty.
                if (bodyResponse.code == successCode) {
                    successData.value = Resource.ofData(bodyResponse.data)
                } else {
                    resultData.value = Resource.ofState(NetworkState.Failed(
                            bodyResponse.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"))
                }
            }

        }

    }

}
