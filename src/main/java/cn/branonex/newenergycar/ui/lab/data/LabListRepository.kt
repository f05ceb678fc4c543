/*
 * Loads one page of lab car releases through getLabByPage and exposes the result as LiveData. Each
 * loadList call creates its own MutableLiveData and enqueues its own request. The callback then
 * sets one value on it: the whole response wrapper on code 1, Failed on another code, Finished on
 * transport failure, or Running on a null body.
 */
package cn.branonex.newenergycar.ui.lab.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.lab.LabMainCarReleaseModel
import cn.branonex.newenergycar.state.BaseHolder
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.getFeedService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LabListRepository : BaseHolder() {

    /**
     * pageNo is a nullable String handed to the service unchanged, and no default is supplied here
     * for null.
     */
    fun loadList(pageNo: String?): LiveData<Resource<DataResponse<PagedResult<LabMainCarReleaseModel>>>> {
        val data = MutableLiveData<Resource<DataResponse<PagedResult<LabMainCarReleaseModel>>>>()
        getFeedService().getLabByPage(pageNo).enqueue(object : Callback<DataResponse<PagedResult<LabMainCarReleaseModel>>> {
            override fun onFailure(call: Call<DataResponse<PagedResult<LabMainCarReleaseModel>>>?, t: Throwable?) {
                // Transport or parsing failures carry no message here and are reported as
                // Finished.
                data.value = Resource.ofState(Finished)
            }

            override fun onResponse(call: Call<DataResponse<PagedResult<LabMainCarReleaseModel>>>?, response: Response<DataResponse<PagedResult<LabMainCarReleaseModel>>>?) {
                val body = response?.body()

                if (body != null) {
                    if (body.code == 1) {
                        (body as? DataResponse<PagedResult<LabMainCarReleaseModel>>)?.let {
                            // The whole DataResponse wrapper is published, not only the
                            // PagedResult, so observers unwrap the page themselves.
                            data.value = Resource.ofData(it)
                        }
                    } else {
                        val message = body.message
                        // The fallback text is used when the server sends code other than 1 with a
                        // null or empty message.
                        data.value = Resource.ofState(Failed(if (message.isNullOrEmpty()) "服务器异常，无法获取数据" else message!!))
                    }

                } else {
                    // Retrofit invokes one callback once per call, so Running is the last value
                    // this LiveData receives for this request.
                    data.value = Resource.ofState(Running)
                }
            }
        })
        return data
    }
}
