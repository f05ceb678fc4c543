package cn.branonex.newenergycar.ui.user.detail.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.wallet.MileageDetail
import cn.branonex.newenergycar.state.BaseHolder
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.getFeedService
import g.b
import g.d_2
import g.r

class MileageRecordRepository : BaseHolder() {

    /**
     * Loads one page of mileage records; unlike the energy list, only the page number is sent.
     */
    fun loadMileageRecords(
        page: Int
    ): LiveData<Resource<List<MileageDetail>>> {
        // A new LiveData is made on each call, so every page load is observed on its own; it holds
        // no value until the callback runs.
        val data = MutableLiveData<Resource<List<MileageDetail>>>()
        getFeedService().getMileageRecords(page)
            .a(object : d_2<DataResponse<List<MileageDetail>>> {
                override fun a(
                    call: b<DataResponse<List<MileageDetail>>>?,
                    response: r<DataResponse<List<MileageDetail>>>?
                ) {
                    val c = response?.a()
                    if (c != null) {
                        // code 1 marks a successful response
                        if (c.code == 1) {
                            data.value =
                                Resource.create(c.data)
                        } else {
                            // A null or empty message falls back to the fixed error text, so
                            // Failed always gets non-empty text.
                            val errorText = if (c.message.isNullOrEmpty()) {
                                "服务器异常，无法获取数据"
                            } else {
                                c.message ?: "服务器异常，无法获取数据"
                            }
                            data.value =
                                Resource.create(
                                    NetworkState.Failed(errorText)
                                )
                        }
                    } else {
                        data.value =
                            Resource.create(NetworkState.Running)
                    }
                }

                override fun a(
                    call: b<DataResponse<List<MileageDetail>>>?,
                    t: Throwable?
                ) {
                    data.value =
                        Resource.create(NetworkState.Finished)
                }

            })
        return data
    }
}
