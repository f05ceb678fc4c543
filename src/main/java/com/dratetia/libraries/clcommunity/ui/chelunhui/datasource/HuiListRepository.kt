/*
 * Fetches the forum tags as a list of CircleMainModel and hands the outcome to the caller through
 * LiveData, which HuiListCallback sets once when the request ends.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.result.Marker2
import com.dratetia.libraries.clcommunity.extra.ListState.Error
import com.dratetia.libraries.clcommunity.extra.ListState.Finished
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMainModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.util.getService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HuiListRepository : Marker2() {

    /**
     * The payload is a whole List rather than a page, so there is no page argument and each call
     * reloads everything.
     */
    fun loadList(): LiveData<ListResult<List<CircleMainModel>>> {
        val data: MutableLiveData<ListResult<List<CircleMainModel>>> = MutableLiveData()
        getService(CommunityApi::class.java)
            .getForumTags().enqueue(HuiListCallback(1, data, data))
        return data
    }

    class HuiListCallback(
        private val code: Int,
        private val errorData: MutableLiveData<ListResult<List<CircleMainModel>>>,
        private val successData: MutableLiveData<ListResult<List<CircleMainModel>>>
    ) : Callback<ApiResponse<List<CircleMainModel>>> {
        override fun onFailure(call: Call<ApiResponse<List<CircleMainModel>>>?, t: Throwable?) {
            // Any thrown failure, such as no connection, ends with Finished and no message; the
            // Throwable t is not inspected.
            errorData.value = ListResult.factory.create(Finished)
        }

        override fun onResponse(call: Call<ApiResponse<List<CircleMainModel>>>?, response: Response<ApiResponse<List<CircleMainModel>>>?) {
            response
                ?.takeIf { it.isSuccessful }
                ?.body()
                ?.takeIf { it.code == code }
                ?.let {
                    // The list in data is wrapped as is; an empty list still counts as success
                    // because only the body code is checked.
                    successData.value = ListResult.factory.create(it.data)
                }
                ?: let {
                    var msg: String = response?.takeIf { it.isSuccessful }?.body()?.msg
                        ?.takeIf { it.isNotEmpty() }
                        ?: "服务器异常，无法获取数据"
                    // For an HTTP 404 the body is not read, so the fixed fallback text goes into
                    // the Error.
                    errorData.value = ListResult.factory.create(Error(msg))
                }
        }
    }
}
