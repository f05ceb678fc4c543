/*
 * Sends a single GET to a tracking URL and discards the response, using the given User-Agent or
 * the app's default one. Failures are swallowed, except that malformed-URL errors are counted as
 * an analytics event keyed by the start of the URL.
 */
package com.dratetia.support.ad.network

import analytics.Analytics
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.utils.UrlUtils
import com.dratetia.support.clutils.util.IoUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.cldata.ApiFactory
import okhttp3.Request

/**
 * 上传错误ping任务
 */
class ErrorPingTask(private val url: String, private val userAgent: String? = null) : Runnable {

    override fun run() {
        if (url.isBlank()) {
            return
        }
        try {
            if (!url.isBlank()) {
                var trackUrl = url
                if (UrlUtils.isTrustedUrl(url)) {
                    trackUrl = UrlUtils.appendCommonParams(url)
                }
                val request = Request.Builder()
                        .url(ApiFactory.host(trackUrl))
                        .addHeader("User-Agent", if (userAgent != null && userAgent.isNotEmpty()) {
                            userAgent
                        } else {
                            ScreenUtils.getUserAgent(AdManager.config.application)
                        })
                        .addHeader("connection", "close") // 明确指示服务器禁用keepAlive
                        .build()
                val response = HttpHolder.client.newCall(request).execute()
                IoUtils.closeQuietly(response)
            }
        } catch (e: Exception) {
            //上传错误监控
            val msg = e.message
            // Only exceptions whose message contains "unexpected url" are reported; all others are
            // ignored.
            if (msg != null && msg.contains("unexpected url")) {
                val eventMap = HashMap<String, Double>()
                // The event key is at most the first 20 characters of the URL: an 8-character URL
                // is kept whole, and a 50-character one is cut to 20.
                val clipSize: Int = Math.min(url.length,20)
                val clipUrl: String = url.substring(0,clipSize);
                eventMap[clipUrl] = 1.0
                Analytics.onEventWithParams(AdManager.config.application, "clmsg_report_error_url", eventMap)
            }
        }
    }
}
