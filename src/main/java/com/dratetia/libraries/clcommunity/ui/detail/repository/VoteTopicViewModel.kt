/*
 * Fetches a paged list of vote topics for a tid and reports the outcome through LiveData. Each
 * loadVoteTopic call makes its own LiveData, sets it to loading and returns it at once.
 * VoteTopicCallback later writes one success or error state into that same LiveData.
 */
package com.dratetia.libraries.clcommunity.ui.detail.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.result.BaseRepository
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.model.PagedResult
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.support.cldata.ApiFactory

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VoteTopicViewModel : BaseRepository() {

    /**
     * Built on first use, so the API instance is only created when a load is first requested.
     */
    private val api by lazy { ApiFactory.create(CommunityApi::class.java) }

    fun loadVoteTopic(tid: String?): LiveData<Resource<PagedResult<VoteTopicModel>>> {
        val liveData = MutableLiveData<Resource<PagedResult<VoteTopicModel>>>()
        // Loading is set before the request is enqueued, so it always comes before the state the
        // callback writes.
        liveData.value = Resource.loading()
        // enqueue the request asynchronously
        api.getOutTimeVotes(tid).enqueue(VoteTopicCallback(liveData))
        return liveData
    }

    class VoteTopicCallback(private val liveData: MutableLiveData<Resource<PagedResult<VoteTopicModel>>>) :
            Callback<ApiResponse<PagedResult<VoteTopicModel>>> {
        // request failed
        override fun onFailure(call: Call<ApiResponse<PagedResult<VoteTopicModel>>>, t: Throwable) {
            liveData.value = Resource.error("网络错误")
        }

        // response received
        override fun onResponse(call: Call<ApiResponse<PagedResult<VoteTopicModel>>>, response: Response<ApiResponse<PagedResult<VoteTopicModel>>>) {
            // successful HTTP status
            if (response.isSuccessful()) {
                val body = response.body()
                // Success needs both a non-null body and code 1; a missing body or any other code
                // goes to the error branch.
                if (body != null && body.code == 1) {
                    liveData.value = Resource.success(body.data)
                } else {
                    // Uses the server's msg when the body has one, otherwise a fixed fallback
                    // message.
                    val msg = body?.msg ?: "服务器异常，返回数据为空"
                    liveData.value = Resource.error(msg)
                }
            } else {
                liveData.value = Resource.error("服务器异常，无法获取数据")
            }
        }
    }
}
