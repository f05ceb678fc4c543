/*
 * Fetches a topic's share configuration and returns it as a LiveData that pairs the caller's index
 * with a Resource. loadPosts creates a fresh LiveData for each call, enqueues the request through
 * ViewUtils.createService and returns at once. The callback later sets exactly one value: either
 * success with the response data or a Failure with a message.
 */
package com.dratetia.libraries.clinfo.ui.detail.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clinfo.api.CommunityApi
import com.dratetia.libraries.clinfo.model.ShareConfigurationModel
import com.dratetia.libraries.clinfo.model.base.ApiResponse
import com.dratetia.libraries.clinfo.result.Repository
import com.dratetia.libraries.clinfo.result.Resource
import com.dratetia.libraries.clinfo.result.State
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostListRepository : Repository() {
    private val share by lazy {
        ApiFactory.create(CommunityApi::class.java)
    }

    /**
     * The index is echoed back unchanged so callers can match replies to requests; for example,
     * loadPosts("42", 3) emits Pair(3, ...).
     */
    fun loadPosts(tid: String, index: Int = 0): LiveData<Pair<Int, Resource<ShareConfigurationModel?>>> {
        val liveData = MutableLiveData<Pair<Int, Resource<ShareConfigurationModel?>>>()

        ViewUtils.createService(
            CommunityApi::class.java
        ).getTopicShareChannel(tid).enqueue(object :
            Callback<ApiResponse<ShareConfigurationModel>> {
            override fun onFailure(
                call: Call<ApiResponse<ShareConfigurationModel>>?,
                t: Throwable?
            ) {
                liveData.value = Pair(index, Resource.fromState(State.Failure(t?.message ?: "服务器异常，无法获取数据")))

            }
            override fun onResponse(
                call: Call<ApiResponse<ShareConfigurationModel>>?,
                response: Response<ApiResponse<ShareConfigurationModel>>?
            ) {
                if (response != null && response.isSuccessful) {
                    val responseBody: ApiResponse<ShareConfigurationModel>?
                    val baseResponseBody = response.body()

                    // Success needs both a body and code 1. The data inside may still be null,
                    // which the nullable Resource type allows.
                    if (baseResponseBody != null && baseResponseBody.code == 1) {
                        responseBody = baseResponseBody
                        liveData.value = Pair(
                            index,
                            Resource.success(responseBody.data)
                        )
                    } else {
                        val rawMessage = baseResponseBody?.msg
                        // isNullOrEmpty replaces an empty msg with the fallback text as well as a
                        // null one.
                        val msg = if (rawMessage.isNullOrEmpty()) "服务器异常，无法获取数据" else rawMessage
                        liveData.value = Pair(index, Resource.fromState(State.Failure(msg)))
                        return
                    }
                } else {
                    // Both a null response and a non-2xx status end here, so observers still get a
                    // Failure.
                    liveData.value =
                        Pair(index, Resource.fromState(State.Failure("服务器异常，无法获取数据")))
                }
            }
        })

        return liveData
    }

}
