/*
 * Loads ask topics for a forum id and delivers them as a Resource through a LiveData made for each
 * call. The class extends TopicInfoLoader but overrides fetch with a different request and its own
 * callback. As a result, none of the parent's request or response handling runs here.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.model.PagedResult
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainTopicLoader : TopicInfoLoader() {
    override fun fetch(fid: String, extra: String?): LiveData<Resource<PagedResult<out Any>>> {
        val topicLiveData = MutableLiveData<Resource<PagedResult<out Any>>>()
        // Set before the request is enqueued, so it is the first state observers can receive. The
        // setter requires the main thread.
        topicLiveData.value = Resource.factory.loading()
        dataService.getForumAskTopics(fid, extra).enqueue(MainTopicCallback(topicLiveData))
        return topicLiveData
    }

    private class MainTopicCallback(private val liveData: MutableLiveData<Resource<PagedResult<out Any>>>) : Callback<ApiResponse<PagedResult<MainTopicModel>>> {
        override fun onFailure(call: Call<ApiResponse<PagedResult<MainTopicModel>>>, t: Throwable) {
            liveData.value = Resource.factory.error("网络错误")
        }

        override fun onResponse(call: Call<ApiResponse<PagedResult<MainTopicModel>>>, response: Response<ApiResponse<PagedResult<MainTopicModel>>>) {
            if (response.isSuccessful()) {
                val body = response.body()
                if (body != null && body.code == 1) {
                    // The page is passed on as is, including when body.data is null.
                    liveData.value = Resource.factory.success(body.data)
                } else {
                    // A null body or any code other than 1 lands here. The server's msg is used
                    // when present.
                    liveData.value = Resource.factory.error(body?.msg ?: "服务器异常，返回数据为空")
                }
            } else {
                // Any non-2xx HTTP status maps to this fixed message.
                liveData.value = Resource.factory.error("服务器异常，无法获取数据")
            }
        }
    }
}
