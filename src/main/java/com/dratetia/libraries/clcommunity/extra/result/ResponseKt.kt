/*
 * Routes a Retrofit ApiResponse into either the success or the fail callback; Java callers see it
 * as ResponseKt.handleResponse.
 */
@file:JvmName("ResponseKt")

package com.dratetia.libraries.clcommunity.extra.result

import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import retrofit2.Response

/**
 * 请求结果统一处理.
 *
 * @param success 成功的回调
 * @param fail 失败的回调
 */
@JvmName("handleResponse")
fun <T> Response<ApiResponse<T>>.isSuccessful(
        success: ((data: T) -> Unit),
        fail: ((msg: String) -> Unit)
) {
    // Resolves to Retrofit's no-argument member, not this extension. A non-2xx response and a null
    // body both reach fail with an empty message.
    if (this.isSuccessful()) {
        val body = this.body()
        if (body?.code == 1) {
            success(body.data)
        } else {
            val msg = body?.msg ?: ""
            fail(msg)
        }
    } else {
        fail("")
    }
}
