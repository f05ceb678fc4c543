/*
 * Loads a topic's share channel configuration and delivers it as a Resource through a new LiveData
 * for each call, which TopicCallback fills once the Retrofit request completes.
 */
package com.dratetia.libraries.clcommunity.ui.detail.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.result.Marker
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopicRepository : Marker() {

    /**
     * Built on first use, so creating the repository does not call ApiFactory.
     */
    private val api: CommunityApi by lazy { ApiFactory.create(CommunityApi::class.java) }

    fun fetchTopic(tid: String): LiveData<Resource<ShareConfigurationModel>> {
        return MutableLiveData<Resource<ShareConfigurationModel>>().also { liveData ->
            val call = api.getTopicShareChannels(tid)

            // No loading value is set, so the LiveData stays empty until the callback posts.
            call.enqueue(TopicCallback(liveData))
        }
    }

    private class TopicCallback(
        private val liveData: MutableLiveData<Resource<ShareConfigurationModel>>
    ) : Callback<ApiResponse<ShareConfigurationModel>> {

        override fun onResponse(
            call: Call<ApiResponse<ShareConfigurationModel>>,
            response: Response<ApiResponse<ShareConfigurationModel>>
        ) {
            if (response.isSuccessful()) {
                val body = response.body()
                // A 2xx reply still fails unless its body exists and has code 1. The server msg is
                // preferred, with a fixed fallback text when it is null.
                if (body != null && body.getCode() == 1) {
                    liveData.value = Resource.success(body.data)
                } else {
                    liveData.value = Resource.error(body?.msg ?: "服务器异常，返回数据为空")
                }
            } else {
                liveData.value = Resource.error("服务器异常，无法获取数据")
            }
        }

        override fun onFailure(call: Call<ApiResponse<ShareConfigurationModel>>, t: Throwable) {
            // Falls back to toString when the throwable has no message, so the error text is never
            // null.
            liveData.value = Resource.error(t.message ?: t.toString())
        }
    }
}
