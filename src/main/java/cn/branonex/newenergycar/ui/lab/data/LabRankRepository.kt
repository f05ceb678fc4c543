/*
 * Loads the top-ten ranking for a subtitle through getTopTen and exposes the outcome as LiveData.
 * loadRank returns a new MutableLiveData before the request finishes. The Retrofit callback fills
 * it once. Code 1 gives data, another code gives Failed with a message, a transport failure gives
 * Finished, and a missing body gives Running.
 */
package cn.branonex.newenergycar.ui.lab.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.lab.LabTopTenModel
import cn.branonex.newenergycar.state.BaseHolder
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.getFeedService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LabRankRepository : BaseHolder() {

    /**
     * subtitle may be null and is passed to getTopTen as given.
     */
    fun loadRank(subtitle: String?): LiveData<Resource<DataResponse<PagedResult<LabTopTenModel>>>> {
        val data = MutableLiveData<Resource<DataResponse<PagedResult<LabTopTenModel>>>>()
        getFeedService().getTopTen(subtitle).enqueue(object : Callback<DataResponse<PagedResult<LabTopTenModel>>> {
            override fun onFailure(call: Call<DataResponse<PagedResult<LabTopTenModel>>>?, t: Throwable?) {
                // The Throwable is dropped, and observers only see Finished with no error text.
                data.value = Resource.ofState(Finished)
            }

            override fun onResponse(call: Call<DataResponse<PagedResult<LabTopTenModel>>>?, response: Response<DataResponse<PagedResult<LabTopTenModel>>>?) {
                // body is null both when response is null and when response?.body() gives null; both
                // cases end in Running.
                val body = response?.body()

                if (body != null) {
                    // Only code 1 is success. For example, code 0 with message "" becomes Failed
                    // with the fixed fallback text.
                    if (body.code == 1) {
                        (body as? DataResponse<PagedResult<LabTopTenModel>>)?.let {
                            // Observers receive the full DataResponse and read the PagedResult
                            // from it.
                            data.value = Resource.ofData(it)
                        }
                    } else {
                        val message = body.message
                        // The !! is reached only after isNullOrEmpty has ruled out null, so it
                        // applies to a non-empty message.
                        data.value = Resource.ofState(Failed(if (message.isNullOrEmpty()) "服务器异常，无法获取数据" else message!!))
                    }

                } else {
                    data.value = Resource.ofState(Running)
                }
            }
        })
        // The LiveData returned here holds no value until the enqueued callback sets one.
        return data
    }
}
