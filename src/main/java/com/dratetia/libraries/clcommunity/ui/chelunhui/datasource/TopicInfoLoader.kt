/*
 * Fetches the newest topics by time for a forum id and wraps the result in a Resource on a
 * LiveData created for each call. The class is open, and MainTopicLoader subclasses it to swap in
 * another request. The callback maps transport failure, a non-2xx status, and a null body or a
 * code other than 1 to error states. Otherwise it publishes body.data as success.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.model.PagedResult
import com.dratetia.libraries.clcommunity.model.ForumMainPage
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class TopicInfoLoader : HuiRepository() {
    override fun fetch(fid: String, extra: String?): LiveData<Resource<PagedResult<out Any>>> {
        val topicLiveData = MutableLiveData<Resource<PagedResult<out Any>>>()
        // Must run on the main thread, since it sets the value directly before the asynchronous
        // request starts.
        topicLiveData.value = Resource.factory.loading()
        dataService.getNewTopicsByTime(fid, extra).enqueue(TopicInfoCallback(topicLiveData))
        return topicLiveData
    }

    private class TopicInfoCallback(private val liveData: MutableLiveData<Resource<PagedResult<out Any>>>) : Callback<ApiResponse<ForumMainPage>> {
        override fun onFailure(call: Call<ApiResponse<ForumMainPage>>, t: Throwable) {
            liveData.value = Resource.factory.error("网络错误")
        }

        override fun onResponse(call: Call<ApiResponse<ForumMainPage>>, response: Response<ApiResponse<ForumMainPage>>) {
            if (response.isSuccessful()) {
                val body = response.body()
                if (body != null && body.code == 1) {
                    liveData.value = Resource.factory.success(body.data)
                } else {
                    // The server's msg is used when a body exists, and the fixed fallback covers a
                    // missing body.
                    liveData.value = Resource.factory.error(body?.msg ?: "服务器异常，返回数据为空")
                }
            } else {
                // Reached for any non-2xx HTTP status, and the body is not read.
                liveData.value = Resource.factory.error("服务器异常，无法获取数据")
            }
        }
    }
}
