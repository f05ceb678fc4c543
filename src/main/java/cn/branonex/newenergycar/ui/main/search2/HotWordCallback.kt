/*
 * Handles the asynchronous result of the hot-word request that SearchViewModel.fetchHotWords
 * starts, and turns it into page states on that view model. A body whose code equals expectedCode
 * publishes success and stores the whole response in hotWords. Any other code publishes a failure
 * carrying the server message. A missing body or a transport failure publishes the network-error
 * state.
 */
package cn.branonex.newenergycar.ui.main.search2

import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HotWordCallback(
        private val expectedCode: Int
        ,private val viewModel: SearchViewModel,
        other:SearchViewModel
) : Callback<DataResponse<List<String>>> {

    override fun onFailure(call: Call<DataResponse<List<String>>>?, error: Throwable?) {
        Finished
        viewModel.pageState.value = ViewState.failed("网络错误",null)

    }

    override fun onResponse(call: Call<DataResponse<List<String>>>?, response: Response<DataResponse<List<String>>>?) {
        val model= response?.body()
        if (model != null) {
            if (model.code == expectedCode) {
                val data = model
                viewModel.pageState.value=ViewState.success()
                // 成功，给出success状态的返回值
                viewModel.hotWords.value=data
                return
            } else {
                // A null or empty server message falls back to the fixed server-error text, so the
                // failed state always has readable text.
                val message =model.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                //服务器正常返回，但存在错误
                Failed(message)
                viewModel.pageState.value = ViewState.failed(message,null)
                return
            }
        } else {
            Running
        }
        // 响应体为空时提示网络错误
        viewModel.pageState.value = ViewState.failed("网络错误",null)


    }

}
