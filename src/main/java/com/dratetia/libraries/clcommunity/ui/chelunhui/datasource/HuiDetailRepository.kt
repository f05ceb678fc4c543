/*
 * Requests the forum tag list once per loadDetail call and returns a LiveData that
 * HuiDetailCallback fills with exactly one ListResult: the data, an Error carrying a message, or
 * Finished if the call fails.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.result.Marker2
import com.dratetia.libraries.clcommunity.extra.ListState.Error
import com.dratetia.libraries.clcommunity.extra.ListState.Finished
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumData
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.util.getService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HuiDetailRepository : Marker2() {

    fun loadDetail(): LiveData<ListResult<CircleMyForumData>> {
        val data: MutableLiveData<ListResult<CircleMyForumData>> = MutableLiveData()
        // The request is enqueued before returning, so the returned LiveData is empty until the
        // response arrives; an observer attached later still gets the value, since LiveData keeps
        // its latest value.
        getService(CommunityApi::class.java)
            .getForumTagList().enqueue(HuiDetailCallback(1, data, data))
        return data
    }

    class HuiDetailCallback(
        private val code: Int,
        private val errorData: MutableLiveData<ListResult<CircleMyForumData>>,
        private val successData: MutableLiveData<ListResult<CircleMyForumData>>
    ) : Callback<ApiResponse<CircleMyForumData>> {
        override fun onFailure(call: Call<ApiResponse<CircleMyForumData>>?, t: Throwable?) {
            errorData.value = ListResult.factory.create(Finished)
        }

        override fun onResponse(call: Call<ApiResponse<CircleMyForumData>>?, response: Response<ApiResponse<CircleMyForumData>>?) {
            response
                ?.takeIf { it.isSuccessful }
                ?.body()
                ?.takeIf { it.code == code }
                ?.let {
                    successData.value = ListResult.factory.create(it.data)
                }
                ?: let {
                    // msg falls back to the fixed text when the response, its body or its msg is
                    // missing, or when msg is empty.
                    var msg: String = response?.takeIf { it.isSuccessful }?.body()?.msg
                        ?.takeIf { it.isNotEmpty() }
                        ?: "服务器异常，无法获取数据"
                    errorData.value = ListResult.factory.create(Error(msg))
                }
        }
    }
}
