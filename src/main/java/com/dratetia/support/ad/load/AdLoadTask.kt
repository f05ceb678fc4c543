/*
 * Requests ads for a batch of ids, blocking the thread that runs it. It parses each returned
 * entry, stores the first ad per id in AdDataStore, then posts a single callback to the main
 * handler and calls `completeAction`. Any exception is logged and results in the empty or failed
 * outcome.
 */
package com.dratetia.support.ad.load

import com.dratetia.support.ad.utils.adMainHandler

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.cache.ResourceCache
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataStore
import com.dratetia.support.ad.data.AdGroupData
import com.dratetia.support.ad.data.AdParser
import com.dratetia.support.ad.data.AdRedirectData
import com.dratetia.support.ad.model.OobInfo
import com.dratetia.support.ad.network.AdJson
import com.dratetia.support.ad.event.EventTracker
import com.dratetia.support.ad.utils.AdEventTracker
import com.dratetia.support.ad.utils.AdLog
import com.dratetia.support.ad.utils.AdPreferences
import com.dratetia.support.ad.utils.UrlUtils
import com.dratetia.support.ad.utils.dotString
import com.dratetia.support.clutils.util.ScreenUtils

/**
 * 广告加载任务
 */
internal class AdLoadTask(
  private val ids: Array<out String>,
  private val refresh: Boolean,
  private val useCache: Boolean,
  var callback: AdLoadListener?,
  private val completeAction: (AdLoadTask) -> Unit
) : Runnable {

  private val parser = AdParser()

  /**
   * Dropping the callback before the posted runnable runs means no outcome is delivered.
   */
  fun clearCallback() {
    callback = null
  }

  override fun run() {
    AdLog.debug("startLoadAd: ${ids[0]}")
    var enableRunnable: Runnable
    val resultAds = mutableListOf<AdData>()
    val emptyErrorAdIds = mutableListOf<String>()
    try {
      // Versions of cached resources for these ids are sent along with the request.
      val resourceVersions = ResourceCache.getValidPaths(*ids)
      EventTracker.report(
          AdManager.config.application, "ads_dratetia_event", "请求星桥服务端_${ids[0]}"
      )
      // 接口请求耗时
      val requestStartMs = System.currentTimeMillis()
      val params = UrlUtils.networkParams.toMutableMap()
      params["refresh"] = if (refresh) "1" else "0"
      // `execute()` is synchronous, so this line blocks until the response arrives or throws.
      val response = AdJson.service
          .getSupplierAds(ScreenUtils.getUserAgent(AdManager.config.application), params, ids.dotString(), resourceVersions)
          .execute()
      val nativeAds = response.body()
      // A non-zero code is only reported, and the data is still processed if present.
      if (nativeAds != null && nativeAds.code != 0) {
        EventTracker.report(
            AdManager.config.application, "ads_dratetia_event",
            "返回错误code:${nativeAds.code}_${ids[0]}"
        )
      }
      val nativeAdJsonItem = nativeAds?.data
      // Success needs a non-null, non-empty data map. Anything else is reported as a bad structure
      // and yields `onAdsEmpty`.
      if (nativeAds != null && nativeAdJsonItem != null && nativeAdJsonItem.isNotEmpty()) {
        EventTracker.report(
            AdManager.config.application, "ads_dratetia_event",
            "返回成功_${ids[0]}_${AdEventTracker.coarseBucketOf(
                EventTracker.secondsSince(requestStartMs)
            )}"
        )

        val oob: OobInfo? = nativeAds.oob
        // 一次性更新所有资源
        oob?.preload?.let {
          ResourceCache.downloadAll(it)
        }
        oob?.cookie?.let {
          AdPreferences.setCookie(it)
        }

        // 保存广告数据
        for (entry in nativeAdJsonItem.entries) {
          val value = entry.value
          // Null entries are skipped and end up in neither list.
          if (value != null) {
            val adItem = parser.parse(entry.key, value)
            // Example: a→[x], b→[], c→[y,z] gives `resultAds` [x, group(y,z)] and
            // `emptyErrorAdIds` [b]. A single AdRedirectData matches no branch and is dropped.
            when {
              adItem.isEmpty() -> {
                // 请求成功但是为空
                emptyErrorAdIds.add(entry.key)
              }

              adItem.size == 1 && adItem[0] !is AdRedirectData -> {
                AdDataStore.put(entry.key, adItem[0])
                resultAds.add(adItem[0])
              }

              adItem.size > 1 -> {
                // 多个广告
                AdDataStore.put(entry.key, adItem[0])
                val adGroupData = AdGroupData(adItem)
                // The group takes the first ad's id, and that first ad is also the one stored.
                adGroupData.setId(adItem[0].id)
                resultAds.add(adGroupData)
              }
            }
          }
        }
      } else {
        // 数据结构不对
        EventTracker.report(
            AdManager.config.application,
            "ads_dratetia_event",
            "返回数据结构不对_${ids[0]}"
        )
      }
    } catch (e: Exception) {
      AdLog.error("", e)
    }

    // Precedence is loaded, then failed, then empty. If any ad loaded, empty ids are not reported.
    if (resultAds.isNotEmpty()) {
      enableRunnable = Runnable {
        callback?.onAdsLoaded(resultAds)
        // Cleared after delivery so the callback fires at most once.
        callback = null
      }
    } else if (emptyErrorAdIds.isNotEmpty()) {
      enableRunnable = Runnable {
        callback?.onAdsFailed(emptyErrorAdIds.toTypedArray(), null, null)
        callback = null
      }
    } else {
      enableRunnable = Runnable {
        callback?.onAdsEmpty()
        callback = null
      }
    }
    adMainHandler.post(enableRunnable)
    // Runs right away on the current thread, without waiting for the posted callback to be
    // delivered.
    completeAction.invoke(this)
  }
}
