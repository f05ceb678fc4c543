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
import cn.branonex.newenergycar.utils.feedService
import g.b
import g.d_2
import g.r

class LabRankViewModel : BaseHolder() {

    /**
     * subtitle is forwarded as given, null included; every call builds a fresh LiveData and a
     * fresh request.
     */
    fun loadRank(subtitle: String?): LiveData<Resource<DataResponse<PagedResult<LabTopTenModel>>>> {
        val data = MutableLiveData<Resource<DataResponse<PagedResult<LabTopTenModel>>>>()
        feedService.getLabRank(subtitle).a(object : d_2<DataResponse<PagedResult<LabTopTenModel>>> {
            override fun a(call: b<DataResponse<PagedResult<LabTopTenModel>>>?, t: Throwable?) {
                // Assigning value needs the main thread, so this callback and the response one are
                // assumed to run there.
                data.value = Resource(Finished)
            }

            override fun a(call: b<DataResponse<PagedResult<LabTopTenModel>>>?, response: r<DataResponse<PagedResult<LabTopTenModel>>>?) {
                // body is null both when response is null and when response?.a() gives null; both
                // cases end in Running.
                val body = response?.a()

                if (body != null) {
                    if (body.code == 1) {
                        (body as? DataResponse<PagedResult<LabTopTenModel>>)?.let {
                            data.value = Resource(it)
                        }
                    } else {
                        val message = body.message
                        data.value = Resource(Failed(if (message.isNullOrEmpty()) "服务器异常，无法获取数据" else message!!))
                    }

                } else {
                    data.value = Resource(Running)
                }
            }
        })
        return data
    }
}
