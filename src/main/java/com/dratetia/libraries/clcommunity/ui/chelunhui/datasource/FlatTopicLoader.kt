/*
 * Fetches topic recommendations for a forum id and publishes the outcome as a Resource through a
 * LiveData created for each call. fetch sets a loading state, enqueues the request and returns at
 * once. The nested callback later replaces that state with either an error or a success. On
 * success the page holds only the payloads unwrapped from the recommendation wrappers.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.model.PagedResult
import com.dratetia.libraries.clcommunity.model.forum.RecModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FlatTopicLoader : HuiRepository() {
    override fun fetch(fid: String, extra: String?): LiveData<Resource<PagedResult<out Any>>> {
        val topicLiveData = MutableLiveData<Resource<PagedResult<out Any>>>()
        // Set before enqueueing, so loading is the first state observers can see. LiveData's value
        // setter requires the main thread, so fetch must be called there.
        topicLiveData.value = Resource.factory.loading()
        dataService.getTopicRecommendations(fid, extra).enqueue(FlatTopicCallback(topicLiveData))
        return topicLiveData
    }

    private class FlatTopicCallback(private val liveData: MutableLiveData<Resource<PagedResult<out Any>>>) : Callback<ApiResponse<PagedResult<RecModel<Any>>>> {
        override fun onFailure(call: Call<ApiResponse<PagedResult<RecModel<Any>>>>, t: Throwable) {
            liveData.value = Resource.factory.error("网络错误")
        }

        override fun onResponse(call: Call<ApiResponse<PagedResult<RecModel<Any>>>>, response: Response<ApiResponse<PagedResult<RecModel<Any>>>>) {
            if (response.isSuccessful()) {
                val body = response.body()
                // A 2xx reply still counts as an error when the body is null or its code is
                // anything but 1.
                if (body != null && body.code == 1) {
                    val pagedResult = body.data
                    // Unwrap each wrapper's payload into a flat list, skipping nulls
                    val dataList = arrayListOf<Any>()
                    // For data [w(A), null, w(null), w(B)] the list becomes [A, B]. A null page or
                    // null list gives an empty list, and pos then becomes null.
                    pagedResult?.data?.forEach {
                        it?.data?.apply { dataList.add(this) }
                    }
                    liveData.value = Resource.factory.success(PagedResult<Any>().apply {
                        data = dataList
                        pos = pagedResult?.pos
                    })

                } else {
                    // The server's msg is preferred, and the fixed text covers a missing body.
                    liveData.value = Resource.factory.error(body?.msg ?: "服务器异常，返回数据为空")
                }
            } else {
                liveData.value = Resource.factory.error("服务器异常，无法获取数据")
            }
        }
    }
}
