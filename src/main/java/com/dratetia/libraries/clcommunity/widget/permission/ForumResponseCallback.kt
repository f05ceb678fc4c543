package com.dratetia.libraries.clcommunity.widget.permission

import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import g.b
import g.d_2
import g.r

internal class ForumResponseCallback(private val code: Int, private val errorData: MutableLiveData<ListResult<BaseResponse>>, private val successData: MutableLiveData<ListResult<BaseResponse>>) : d_2<BaseResponse> {

    override fun a(call: b<BaseResponse>?, response: r<BaseResponse>?) {
        // When response is null or response.c() is false, body is null and the generic error text
        // is posted.
        val body = if (response != null && response.c()) response.a() else null
        if (body != null) {
            if (body.code == code) {
                successData.value = ListResult.success(body)
            } else {
                // A code other than the expected one reports the server's msg, or the generic text
                // when msg is null or empty.
                val rsp = if (body.msg.isNullOrEmpty()) "服务器异常，无法获取数据" else body.msg as String
                errorData.value = ListResult.failure(ListState.Error(rsp))
            }
        } else {
            errorData.value = ListResult.failure(ListState.Error("服务器异常，无法获取数据"))
        }
    }

    /**
     * Posts Finished with no message, which LikeStateObserver maps to code 1.
     */
    override fun a(call: b<BaseResponse>?, e: Throwable?) {
        errorData.value = ListResult.failure(ListState.Finished)
    }
}
