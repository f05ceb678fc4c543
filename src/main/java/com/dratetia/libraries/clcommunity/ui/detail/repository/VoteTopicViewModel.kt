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

import g.b
import g.d_2
import g.r

class VoteTopicViewModel : BaseRepository() {

    /**
     * Created on first use and then shared by every later load.
     */
    private val api by lazy { ApiFactory.create(CommunityApi::class.java) }

    /**
     * Each call returns a fresh LiveData; a null tid is passed on unchecked.
     */
    fun loadVoteTopic(tid: String?): LiveData<Resource<PagedResult<VoteTopicModel>>> {
        val liveData = MutableLiveData<Resource<PagedResult<VoteTopicModel>>>()
        // Set before the request so observers see loading first; setting value requires the main
        // thread.
        liveData.value = Resource.loading()
        // enqueue the request asynchronously
        api.getOutTimeVotes(tid).a(VoteTopicCallback(liveData))
        return liveData
    }

    class VoteTopicCallback(private val liveData: MutableLiveData<Resource<PagedResult<VoteTopicModel>>>) :
            d_2<ApiResponse<PagedResult<VoteTopicModel>>> {
        // request failed
        override fun a(call: b<ApiResponse<PagedResult<VoteTopicModel>>>, t: Throwable) {
            // Every throwable maps to the same fixed message.
            liveData.value = Resource.error("网络错误")
        }

        // response received
        override fun a(call: b<ApiResponse<PagedResult<VoteTopicModel>>>,
                       response: r<ApiResponse<PagedResult<VoteTopicModel>>>) {
            // successful HTTP status
            if (response.c()) {
                val body = response.a()
                // Only code 1 counts as success; data is forwarded even when null.
                if (body != null && body.code == 1) {
                    liveData.value = Resource.success(body.data)
                } else {
                    // The server message wins; the fixed text covers a null body or msg.
                    val msg = body?.msg ?: "服务器异常，返回数据为空"
                    liveData.value = Resource.error(msg)
                }
            } else {
                liveData.value = Resource.error("服务器异常，无法获取数据")
            }
        }
    }
}
