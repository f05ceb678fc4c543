/*
 * Sends a nickname to CommunityApi.updateNick and reports the outcome through LiveData. findByNick
 * returns the LiveData already in the loading state, and NickCallback later replaces that value
 * with success or error.
 */
package com.dratetia.libraries.clcommunity.ui.send.lookup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 社区昵称查询相关
 */
class NickQuery {

    fun findByNick(nick: String): LiveData<ViewState> {
        val liveData = MutableLiveData<ViewState>()
        liveData.value = ViewState.loading()
        ApiFactory.create(CommunityApi::class.java)
                .updateNick(nick)
                .enqueue(NickCallback(liveData))
        return liveData
    }

    class NickCallback internal constructor(private val data: MutableLiveData<ViewState>) : Callback<BaseResponse> {
        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            data.value = ViewState.error("网络错误", t)
        }

        /**
         * Success needs both a 2xx response and a body with code 1. A body with another code gives
         * its msg, and a missing body or msg gives a fixed server message. A non-2xx response has
         * its own fixed message.
         */
        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
            if (response.isSuccessful) {
                val baseData = response.body()
                if (baseData != null && baseData.code == 1) {
                    data.value = ViewState.success()
                } else {
                    val msg = baseData?.msg ?: "服务器异常，返回数据为空"
                    data.value = ViewState.error(msg, null)
                }
            } else {
                data.value = ViewState.error("服务器异常，无法获取数据", null)
            }
        }

    }

}
