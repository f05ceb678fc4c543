/*
 * Turns a Retrofit result into one ListResult on LiveData: a body whose code matches the expected
 * code is a success, any other body or no body is an Error state with a message, and a call
 * failure is the Finished state.
 */
package com.dratetia.libraries.clcommunity.widget.permission

import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ForumResponseCallback(private val code: Int, private val errorData: MutableLiveData<ListResult<BaseResponse>>, private val successData: MutableLiveData<ListResult<BaseResponse>>) : Callback<BaseResponse> {

    override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
        // When response is null or response.isSuccessful() is false, body is null and the generic error text
        // is posted.
        val body = if (response != null && response.isSuccessful()) response.body() else null
        if (body != null) {
            if (body.code == code) {
                successData.value = ListResult.success(body)
            } else {
                // A null or empty msg falls back to the same generic text used when no body
                // arrives.
                val rsp = if (body.msg.isNullOrEmpty()) "服务器异常，无法获取数据" else body.msg as String
                errorData.value = ListResult.state(ListState.Error(rsp))
            }
        } else {
            errorData.value = ListResult.state(ListState.Error("服务器异常，无法获取数据"))
        }
    }

    override fun onFailure(call: Call<BaseResponse>?, e: Throwable?) {
        // The throwable is not inspected; any failure posts only Finished, with no message.
        errorData.value = ListResult.state(ListState.Finished)
    }
}
