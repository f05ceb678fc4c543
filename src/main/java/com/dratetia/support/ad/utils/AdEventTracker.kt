/*
 * Reports ad-network request and result events and times each load. recordRequest must run before
 * recordResult for the same provider object. It stores the request time under the provider's hash
 * code. recordResult takes that time out, sorts the elapsed seconds into a bucket and appends the
 * bucket to the event label. Only CLAdData providers whose tag matches one of four fixed tag
 * values produce request or result events.
 */
package com.dratetia.support.ad.utils

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.event.EventTracker

object AdEventTracker {
    /**
     * Request start times as millisecond strings, keyed by the provider's hashCode as text. Two
     * providers with equal hash codes share one entry, so a later request overwrites the earlier
     * time.
     */
    private val requestTimes: MutableMap<String, String> = mutableMapOf()

    fun recordRequest(provider: AdData) {
        // Each tag check is independent, and a tag matching none of the four sends no event.
        if (provider is CLAdData) {
            if (provider.getTag() == "current_gdt_view") {
                EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通_准备请求_" + provider.id)
            }
            if (provider.getTag() == "current_pangolin_view") {
                EventTracker.report(AdManager.config.application, "ads_sdk_event", "头条_准备请求_" + provider.id)
            }
            if (provider.getTag() == "current_ks_view") {
                EventTracker.report(AdManager.config.application, "ads_sdk_event", "快手_准备请求_" + provider.id)
            }
            if (provider.getTag() == "current_baidu_view") {
                EventTracker.report(AdManager.config.application, "ads_sdk_event", "百度_准备请求_" + provider.id)
            }
        }
        // The time is stored for every AdData, including ones that sent no event above.
        val currentTimeMillis = System.currentTimeMillis()
        requestTimes[provider.hashCode().toString()] = currentTimeMillis.toString()
    }

    fun recordResult(provider: AdData, success: Boolean) {
        // Any exception from lookup, parsing or reporting is swallowed here, so it never reaches
        // the caller.
        try {
            val requestTime = requestTimes[provider.hashCode().toString()]
            // No stored time means recordResult already ran for this provider or recordRequest
            // never did. That case is reported as a repeated load success with the id, whatever
            // the success flag, and nothing else is sent.
            if (requestTime.isNullOrBlank()) {
                EventTracker.report(AdManager.config.application, "ads_sdk_event", "重复load成功_" + provider.id)
                return
            }
            // Removing the entry makes each request count once: a second result for the same
            // provider falls into the branch above.
            requestTimes.remove(provider.hashCode().toString())
            val bucket = elapsedBucket(requestTime.toLong())
            if (provider is CLAdData) {
                if (provider.getTag() == "current_gdt_view") {
                    if (success) {
                        EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通_返回成功_" + provider.id + "_" + bucket)
                    } else {
                        EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通_返回失败_" + provider.id + "_" + bucket)
                    }
                }
                if (provider.getTag() == "current_pangolin_view") {
                    if (success) {
                        EventTracker.report(AdManager.config.application, "ads_sdk_event", "头条_返回成功_" + provider.id + "_" + bucket)
                    } else {
                        EventTracker.report(AdManager.config.application, "ads_sdk_event", "头条_返回失败_" + provider.id + "_" + bucket)
                    }
                }
                if (provider.getTag() == "current_ks_view") {
                    if (success) {
                        EventTracker.report(AdManager.config.application, "ads_sdk_event", "快手_返回成功_" + provider.id + "_" + bucket)
                    } else {
                        EventTracker.report(AdManager.config.application, "ads_sdk_event", "快手_返回失败_" + provider.id + "_" + bucket)
                    }
                }
                if (provider.getTag() == "current_baidu_view") {
                    if (success) {
                        EventTracker.report(AdManager.config.application, "ads_sdk_event", "百度_返回成功_" + provider.id + "_" + bucket)
                    } else {
                        EventTracker.report(AdManager.config.application, "ads_sdk_event", "百度_返回失败_" + provider.id + "_" + bucket)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun elapsedBucket(startMillis: Long): Int {
        // Dividing by 1000f keeps fractional seconds, so a start 2,500 ms ago gives 2.5.
        val elapsedSeconds = (System.currentTimeMillis() - startMillis) / 1000f
        return bucketOf(elapsedSeconds)
    }

    private fun bucketOf(seconds: Float): Int {
        // Ranges are closed and checked in order, so shared edges go to the lower bucket. For
        // example, 1.0 s gives 1, 2.5 s gives 3 and 5.2 s gives 8. Anything above 8 s, or a
        // negative time if the clock moved back, gives 10.
        return when (seconds.toDouble()) {
            in 0.0..1.0 -> 1
            in 1.0..3.0 -> 3
            in 3.0..8.0 -> 8
            else -> 10
        }
    }

    /** 粗粒度分桶：0~1s 为 1，1~3s 为 3，其余为 5 */
    fun coarseBucketOf(seconds: Float): Int = when (seconds.toDouble()) {
        in 0.0..1.0 -> 1
        in 1.0..3.0 -> 3
        else -> 5
    }
}
