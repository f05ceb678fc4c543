/*
 * Meant to run off the main thread. It fetches a URL with OkHttp, parses the body as
 * GdtOpenUrlResult, and passes the outcome to the callback on adMainHandler. A result with ret 0
 * and non-null data reaches onSuccess; any other parsed result, and any exception, reaches
 * onFailure.
 */
package com.dratetia.support.ad.network

import com.dratetia.support.ad.utils.adMainHandler

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.model.GdtOpenUrlResult
import com.dratetia.support.ad.utils.UrlUtils
import com.dratetia.support.clutils.util.IoUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.cldata.ApiFactory
import okhttp3.Request

/**
 * 广告请求任务
 */
class AdRequestTask(private val url: String, private var callback: AdCallback?) : Runnable {

    override fun run() {
        if (url.isBlank()) {
            return
        }
        try {
            var trackUrl = url
            // Only URLs that pass UrlUtils.isTrustedUrl get the common parameters appended.
            if (UrlUtils.isTrustedUrl(url)) {
                trackUrl = UrlUtils.appendCommonParams(url)
            }

            val request = Request.Builder()
                    .url(ApiFactory.host(trackUrl))
                    .addHeader("User-Agent", ScreenUtils.getUserAgent(AdManager.config.application))
                    .addHeader("connection", "close") // 明确指示服务器禁用keepAlive
                    .build()
            val response = HttpHolder.client.newCall(request).execute()
            val gdtResult = HttpHolder.gson.fromJson(response.body()?.string(), GdtOpenUrlResult::class.java)
            // A body that Gson turns into null posts neither callback.
            if (gdtResult != null) {
                if (gdtResult.ret == 0 && gdtResult.data != null) {
                    adMainHandler.post(object : Runnable {
                        override fun run() {
                            // The callback field is read when the posted runnable runs, so calling
                            // clearCallback before then stops delivery.
                            callback?.onSuccess(gdtResult.data!!)
                        }
                    })
                } else {
                    adMainHandler.post(object : Runnable {
                        override fun run() {
                            callback?.onFailure()
                        }
                    })
                }
            }
            IoUtils.closeQuietly(response)
        } catch (e: Exception) {
            adMainHandler.post(object : Runnable {
                override fun run() {
                    callback?.onFailure()
                }
            })
        }
    }

    /**
     * Drops the callback, so runnables that are already posted find null and do nothing.
     */
    fun clearCallback() {
        callback = null
    }
}
