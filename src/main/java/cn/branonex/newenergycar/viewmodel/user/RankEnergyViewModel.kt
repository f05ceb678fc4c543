/*
 * Loads rank data into rankData. fetchRank passes a Callback to the a method of rankCall()'s
 * result. The callback's two a overloads turn either a Throwable or a response into a Resource
 * that pairs data with an ErrorInfo.
 */
package cn.branonex.newenergycar.viewmodel.user

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import b.b_2
import b.d
import b.l
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.rank.RankData
import cn.branonex.newenergycar.state.ErrorInfo
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.RequestManager

class RankEnergyViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Written with value rather than postValue, which LiveData allows only on the main thread.
     */
    val rankData = MutableLiveData<Resource<RankData, ErrorInfo>>()

    fun fetchRank() {
        // 1 为期望的返回码
        RequestManager.getInstance().rankCall().a(Callback(1,this))
    }

    /**
     * code is the response code a body must carry to count as success. Each Callback writes into
     * the view model it holds.
     */
    class Callback(private val code:Int, private val viewModel: RankEnergyViewModel) : d<DataResponse<RankData>> {

        override fun a(call: b_2<DataResponse<RankData>>, error: Throwable) {
            // The throwable is kept inside the ErrorInfo so observers can inspect it, and the data
            // is null.
            val errorinfo = ErrorInfo.ThrowableError(error)
            viewModel.rankData.value = Resource(null,errorinfo)
        }

        override fun a(call: b_2<DataResponse<RankData>>, response: l<DataResponse<RankData>>?) {
            // Failure is set in three cases: the response or b()'s result is null, the code
            // differs, or the data is null. For example, body.code 0 against the expected 1 gives
            // Resource(null, Failure).
            response?.b()?.let { body ->
                if (body.code == code) {
                    body.data?.let { data ->
                        viewModel.rankData.value = Resource(data, ErrorInfo.Success)
                    } ?: run {
                        viewModel.rankData.value = Resource(null, ErrorInfo.Failure)
                    }
                } else {
                    viewModel.rankData.value = Resource(null, ErrorInfo.Failure)
                }
            } ?: run {
                viewModel.rankData.value = Resource(null, ErrorInfo.Failure)
            }
        }
    }
}
