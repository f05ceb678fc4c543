/*
 * Loads activity items for a forum id through CommunityApi and exposes the result as a Resource in
 * a LiveData made fresh for each call. fetchTopics sets loading, enqueues the call and returns
 * immediately. The callback then sets one final state. It is an error on transport failure, on a
 * non-2xx status, or on a body that is null or whose code is not 1. Otherwise it is a success
 * carrying the body's data unchanged.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.model.ExtendedPagedResult
import com.dratetia.libraries.clcommunity.model.detail.ActivityItem
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForumTopicLoader {
    /**
     * Built through ApiFactory on first access, then reused by every later fetchTopics call on
     * this instance.
     */
    val api: CommunityApi by lazy { ApiFactory.create<CommunityApi>(CommunityApi::class.java) }

    fun fetchTopics(fid: String, extra: String?): LiveData<Resource<ExtendedPagedResult<ActivityItem, ActivityItem>>> {
        val result = MutableLiveData<Resource<ExtendedPagedResult<ActivityItem, ActivityItem>>>()
        result.value = Resource.factory.loading()
        // The request runs asynchronously, so the returned LiveData still holds loading when
        // fetchTopics returns.
        api.getActivities(fid, extra).enqueue(TopicCallback(result))
        return result
    }

    private class TopicCallback(private val liveData: MutableLiveData<Resource<ExtendedPagedResult<ActivityItem, ActivityItem>>>)
        : Callback<ApiResponse<ExtendedPagedResult<ActivityItem, ActivityItem>>> {
        override fun onFailure(call: Call<ApiResponse<ExtendedPagedResult<ActivityItem, ActivityItem>>>, t: Throwable) {
            // The Throwable is dropped, and observers get only a fixed message.
            liveData.value = Resource.factory.error("网络错误")
        }

        override fun onResponse(call: Call<ApiResponse<ExtendedPagedResult<ActivityItem, ActivityItem>>>, response: Response<ApiResponse<ExtendedPagedResult<ActivityItem, ActivityItem>>>) {
            if (response.isSuccessful()) {
                val body = response.body()
                if (body != null && body.code == 1) {
                    liveData.value = Resource.factory.success(body.data)
                } else {
                    liveData.value = Resource.factory.error(body?.msg ?: "服务器异常，返回数据为空")
                }
            } else {
                // Reached for any non-2xx HTTP status, without reading an error body.
                liveData.value = Resource.factory.error("服务器异常，无法获取数据")
            }
        }
    }
}
