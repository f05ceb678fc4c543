/*
 * Loads rewarded video ads for a set of ad ids and plays a loaded one, sending each ad through the
 * loader that matches its data type: PangolinAdLoader, GDTSDKWrapper or KsAdLoader, or
 * FullScreenVideoActivity for CLAdData. checkZones asks AdManager for ad data. ZoneAdsListener
 * then clears the loaded-object map and loads either a group's sub-ads one at a time through
 * loadNextAd or a single family of typed ads in one batch. It reports the ids of all loaded
 * objects to the AdCallback as a comma-separated string. adObjects and adDataMap map ad ids to the
 * loaded object and to its AdData; getAdInteractionType and playAd read them, so they give results
 * only after a check has filled them.
 */
package com.dratetia.support.ad.business.video

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.bykv.vk.openvk.TTAppDownloadListener
import com.bykv.vk.openvk.TTRdVideoObject
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.business.util.LaunchHelper
import com.dratetia.support.ad.business.listener.AdCallback
import com.dratetia.support.ad.business.listener.DownloadResultListener
import com.dratetia.support.ad.business.listener.DownloadStatusListener
import com.dratetia.support.ad.business.utils.AnalyticsTracker
import com.dratetia.support.ad.business.utils.DownloadAppRecorder
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdGroupData
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.gdt.callback.GDTVideoListener
import com.dratetia.support.ad.gdt.listener.LoadListener
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.data.GDTSDKWrapper
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.ks.data.KsAdLoader
import com.dratetia.support.ad.ks.data.callback.AdEventListener
import com.dratetia.support.ad.ks.data.callback.RewardVideoCallback
import com.dratetia.support.ad.load.AdLoadListener
import com.dratetia.support.ad.load.LoadResult
import com.dratetia.support.ad.pangolin.a.AdStateCallback
import com.dratetia.support.ad.pangolin.a.RewardVideoLoadCallback
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader
import com.dratetia.support.ad.event.EventTracker
import com.dratetia.support.ad.ui.activity.FullScreenVideoActivity
import com.dratetia.support.clutils.util.ActivityUtils
import com.kwad.sdk.api.KsRewardVideoAd

/**
 * 广告管理
 */
class RewardVideoManager(private val activity: Activity) {

    companion object {
        private const val TAG = ""
    }

    /**
     * 穿山甲，优量汇，快手的Ad对象 广告类型为穿山甲时存TTRdVideoObject 优量汇时存GDTAdData 广告类型为快手时存KsRewardVideoAd广告类型其它类型时存CLAdData
     */
    private val adObjects: MutableMap<String, Any> = HashMap()

    /**
     * 广告ID，AdData对象
     */
    private val adDataMap: MutableMap<String, AdData> = HashMap()

    /**
     * 广点通sdk包装类
     */
    private val gdtWrapper by lazy { GDTSDKWrapper() }

    /**
     * Cursor into the sub-ad list that loadNextAd is walking. ZoneAdsListener.onAdsLoaded resets
     * it to 0 before starting a chain, and every step of the chain reads and advances this one
     * shared field.
     */
    private var currentIndex = 0

    /**
     * 广告位置
     */
    private var adPosition = -1

    /**
     * 获取广告数据，最终通过listener返回以逗号分隔的广告id
     *
     * @param ids
     *          广告 id，如果有多个，以英文逗号（,）分隔
     */
    fun checkZones(ids: String, listener: AdCallback) {
        // Reports the start, then hands the id array to AdManager.loadAds with a ZoneAdsListener
        // that keeps the raw ids string for its events. The outcome reaches listener later, either
        // through onMessage with the loaded ids or through onProgress with a code: 3 here for an
        // empty ids string, 1 when AdManager returns no ads, 0 when loading fails, and 2 when
        // nothing loaded.
        EventTracker.report(
            AdManager.config.application,
            "bu_video_ads",
            "开始check_$ids"
        )
        if (TextUtils.isEmpty(ids)) {
            Log.e(TAG, "adId is Empty")
            EventTracker.report(
                AdManager.config.application,
                "bu_video_ads",
                "check请求zoneList为空"
            )
            listener.onProgress(3)
        } else {
            // Pieces are not trimmed, so "a, b" yields "a" and " b".
            val adIds = ids.split(",").toTypedArray()
            if (adIds.isNotEmpty()) {
                //加载广告
                AdManager
                    .loadAds(adIds, ZoneAdsListener(ids, listener), LoadResult.Failure, true)
            } else {
                Log.e(TAG, "adId is Empty")
                EventTracker.report(
                    AdManager.config.application,
                    "bu_video_ads",
                    "check请求zoneList为空"
                )
                listener.onProgress(3)
            }
        }
    }

    /**
     *  依次加载下一条广告，加载成功或列表结束时回调listener
     */
    private fun loadNextAd(ads: List<AdData>, listener: (() -> Unit)?) {
        // Tries ads one at a time starting at currentIndex. A load that returns no objects moves
        // on to the next entry; the first load that returns any stores them, records its AdData
        // and invokes listener, leaving later entries untried. When the list runs out, listener is
        // invoked with whatever adObjects already holds. Example: for [P, G, K] where P yields
        // nothing and G yields one ad, P and G are requested, G's id is stored, and K is never
        // requested.
        if (currentIndex >= ads.size) {
            listener?.invoke()
            return
        }
        val adData = ads[currentIndex]
        // Advanced before the load starts, so a callback that recurses after an empty result picks
        // up the following entry.
        currentIndex++
        if (adData is PangolinAdData) {
            PangolinAdLoader.loadAds(activity, listOf(adData),
                object : RewardVideoLoadCallback {
                    override fun onVideoLoaded(adObjects: Map<String, TTRdVideoObject>) {
                        // If the activity is gone, the chain ends here and listener is never
                        // invoked, so no result reaches the AdCallback.
                        if (ActivityUtils.isActivityDestroyed(activity)) {
                            return
                        }
                        if (adObjects.isNotEmpty()) {
                            // The callback parameter shadows the field of the same name, so the
                            // qualified form is needed to write to the manager's map.
                            this@RewardVideoManager.adObjects.putAll(adObjects)
                            adDataMap[adData.id] = adData
                            listener?.invoke()
                        } else {
                            loadNextAd(ads, listener)
                        }
                    }
                })
            return
        } else if (adData is GDTAdData) {
            gdtWrapper.loadAds(activity, listOf(adData), object : LoadListener {
                override fun onAdsLoaded(loadedAds: List<GDTAdData>) {
                    if (ActivityUtils.isActivityDestroyed(activity)) {
                        return
                    }
                    if (loadedAds.isNotEmpty()) {
                        for (gdtAd in loadedAds) {
                            // GDT results are stored as the GDTAdData itself, keyed by its id;
                            // playAd later hands that same object back to gdtWrapper.
                            adObjects[gdtAd.id] = gdtAd
                        }
                        adDataMap[adData.id] = adData
                        listener?.invoke()
                    } else {
                        loadNextAd(ads, listener)
                    }
                }
            })
            return
        } else if (adData is KsAdData) {
            KsAdLoader.loadAds(activity, listOf(adData), object : RewardVideoCallback {
                override fun onVideoLoaded(adObjects: Map<String, KsRewardVideoAd>) {
                    if (ActivityUtils.isActivityDestroyed(activity)) {
                        return
                    }
                    if (adObjects.isNotEmpty()) {
                        this@RewardVideoManager.adObjects.putAll(adObjects)
                        adDataMap[adData.id] = adData
                        listener?.invoke()
                    } else {
                        loadNextAd(ads, listener)
                    }
                }
            })
            return
        } else if (adData is CLAdData) {
            EventTracker.report(
                AdManager.config.application,
                "bu_video_ads",
                "返回sdkType不对_" + adData.id
            )
            // CLAdData needs no SDK load: it is stored as its own playable object and accepted at
            // once, which ends the chain.
            adObjects[adData.id] = adData
            adDataMap[adData.id] = adData
            listener?.invoke()
        }
    }

    /**
     * Returns the interaction type of a loaded TTRdVideoObject whose AdData is a PangolinAdData,
     * and -1 for any other id, including ids never loaded. For type 4 the target URL is extracted
     * first. If that URL can be launched, the method returns -1 instead of 4; if not, the URL is
     * passed to DownloadAppRecorder and 4 is returned. A null URL skips both checks and returns 4.
     */
    fun getAdInteractionType(id: String): Int {
        if (adObjects.containsKey(id)) {
            val `object` = adObjects[id]
            if (`object` is TTRdVideoObject) {
                if (adDataMap[id] is PangolinAdData) {
                    // 交互类型为 4 时先检查目标是否可直接打开
                    if (`object`.getInteractionType() == 4) {
                        val targetUrl = LaunchHelper.extractTargetUrl(`object`)
                        if (targetUrl != null) {
                            if (LaunchHelper.canLaunch(targetUrl)) {
                                return -1
                            }
                            DownloadAppRecorder.record(targetUrl)
                        }
                    }
                    // The event is reported only on the paths that return the object's own type.
                    EventTracker.report(
                        AdManager.config.application,
                        "ads_video_event",
                        "独立激励视频_" + `object`.getInteractionType() + "_" + id
                    )
                    return `object`.getInteractionType()
                }
            }
        }
        return -1
    }

    /**
     * Plays the loaded object stored under id, choosing the path by the object's runtime type and,
     * for the SDK types, by the AdData held for the same id. Results come back asynchronously
     * through listener; downloadListener is used only on the TTRdVideoObject path. If id was never
     * loaded, only an event is reported and neither listener is called.
     */
    fun playAd(
        id: String,
        listener: DownloadResultListener,
        downloadListener: DownloadStatusListener
    ) {
        val tracker = AnalyticsTracker
        // The tracker is set to interaction type -1 and bound to this id before dispatch; only the
        // TTRdVideoObject path overwrites the type with the ad's own value.
        tracker.setInteractionType(-1)
        tracker.setAdId(id)
        EventTracker.report(AdManager.config.application, "bu_video_ads", "开始play_$id")
        if (adObjects.containsKey(id)) {
            val `object` = adObjects[id]
            if (`object` is GDTAdData) {
                gdtWrapper.playAd(`object`, activity, object : GDTVideoListener {
                    override fun onStart() {
                        listener.complete()
                        AnalyticsTracker.reset()
                    }

                    override fun onAdShow() {}
                    override fun onClick() {
                        AnalyticsTracker.recordClick()
                    }

                    override fun onClose() {
                        listener.onError()
                    }

                    override fun onError(message: String) {
                        listener.onStart()
                    }

                    override fun onSuccess() {
                        EventTracker.report(
                            AdManager.config.application,
                            "bu_video_ads",
                            "play成功_$id"
                        )
                        listener.success()
                    }
                })
            } else if (`object` is CLAdData && adPosition >= 0) {
                EventTracker.report(
                    AdManager.config.application,
                    "bu_video_ads",
                    "非SDK广告_播放"
                )
                // This branch runs only when adPosition is zero or more; that position is passed
                // to the activity along with the ad.
                FullScreenVideoActivity.start(activity, `object`, adPosition)
            } else if (`object` is TTRdVideoObject) {
                if (adDataMap[id] is PangolinAdData) {
                    // Replaces the -1 set above, so analytics carry the ad's real interaction
                    // type.
                    AnalyticsTracker.setInteractionType(`object`.getInteractionType())
                    // Attached before PangolinAdLoader.playAd, so it is in place for download
                    // events from this playback. Each event is forwarded unchanged to
                    // downloadListener, and finish and install are also reported as events.
                    `object`.setDownloadListener(object : TTAppDownloadListener {
                        override fun onIdle() {
                            downloadListener.onIdle()
                        }

                        override fun onDownloadActive(
                            total: Long,
                            current: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            downloadListener.onDownloadActive(
                                total,
                                current,
                                fileName,
                                appName
                            )
                        }

                        override fun onDownloadPaused(
                            total: Long,
                            current: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            downloadListener.onDownloadPaused(
                                total,
                                current,
                                fileName,
                                appName
                            )
                        }

                        override fun onDownloadFailed(
                            total: Long,
                            current: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            downloadListener.onDownloadFailed(
                                total,
                                current,
                                fileName,
                                appName
                            )
                        }

                        override fun onDownloadFinished(
                            total: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            EventTracker.report(
                                activity,
                                "bu_video_ads",
                                "头条广告下载成功_$id"
                            )
                            downloadListener.onDownloadFinished(total, fileName, appName)
                        }

                        override fun onInstalled(fileName: String?, appName: String?) {
                            EventTracker.report(
                                activity,
                                "bu_video_ads",
                                "头条广告安装成功_$id"
                            )
                            downloadListener.onInstalled(fileName, appName)
                        }
                    })
                    // The cast holds because the enclosing check confirmed that adDataMap[id] is a
                    // PangolinAdData.
                    PangolinAdLoader.playAd(
                        `object`,
                        adDataMap[id] as PangolinAdData,
                        activity,
                        object : AdStateCallback {
                            override fun onAdShow() {}
                            override fun onClick() {
                                AnalyticsTracker.recordClick()
                            }

                            override fun onDownloadStart() {
                                listener.complete()
                                AnalyticsTracker.reset()
                            }

                            override fun onError() {
                                listener.onStart()
                            }

                            override fun onSkip() {
                                listener.onError()
                            }

                            override fun onSuccess() {
                                EventTracker.report(
                                    AdManager.config.application,
                                    "bu_video_ads",
                                    "play成功_$id"
                                )
                                listener.success()
                            }

                            // A timeout calls no listener method, so the caller gets no result for
                            // it.
                            override fun onTimeOut() {
                                AnalyticsTracker.reset()
                            }
                        })
                }
            } else if (`object` is KsRewardVideoAd && adDataMap[id] is KsAdData) {
                // Taken only when the stored object is a KsRewardVideoAd and its AdData is a
                // KsAdData, which also makes the cast below hold.
                KsAdLoader.playAd(
                    `object`,
                    adDataMap.get(id) as KsAdData,
                    activity,
                    object : AdEventListener {
                        override fun onAdShow() {}
                        override fun onRetry() {
                            AnalyticsTracker.recordClick()
                        }

                        override fun onRequest() {
                            listener.complete()
                            AnalyticsTracker.reset()
                        }

                        override fun onError() {
                            listener.onStart()
                        }

                        override fun onSuccess() {
                            EventTracker.report(
                                AdManager.config.application,
                                "bu_video_ads",
                                "play成功_$id"
                            )
                            listener.success()
                            listener.onError()
                        }

                        override fun onCancel() {

                        }
                    })
            }
        } else {
            // No listener method is called on this path, so a caller playing an id that was not
            // loaded gets no callback.
            EventTracker.report(
                AdManager.config.application,
                "bu_video_ads",
                "play请求id不在ads列表中"
            )
        }
    }

    /**
     * 广告列表加载监听
     */
    inner class ZoneAdsListener(private val ids: String, private val listener: AdCallback) :
        AdLoadListener {

        /**
         * Called by AdManager with the ads for the requested ids. It clears adObjects and restarts
         * currentIndex, so loaded objects from an earlier check are dropped; adDataMap is not
         * cleared and keeps earlier entries. If the activity is already destroyed, nothing is
         * loaded and the AdCallback receives no result.
         */
        override fun onAdsLoaded(ads: List<AdData>) {
            if (ActivityUtils.isActivityDestroyed(activity)) {
                EventTracker.report(
                    AdManager.config.application,
                    "bu_video_ads",
                    "check失败_Activity已销毁"
                )
                return
            }
            adObjects.clear()
            currentIndex = 0
            // Only the first element decides between the group path and the typed path below.
            val firstAd = ads[0]
            // In the group case the remaining items of ads are ignored, and the sub-ads are tried
            // one at a time. If subAds is null, the result is reported at once.
            if (firstAd is AdGroupData) {
                var subAds = firstAd.ads
                if (subAds != null) {
                    // notifyResult runs when the chain stops, whether a sub-ad loaded or the list
                    // ran out.
                    loadNextAd(subAds) { notifyResult() }

                } else {
                    notifyResult()
                }
                return
            }
            // 穿山甲广告列表集合
            val pangolinAds = ArrayList<PangolinAdData>()
            //优量汇广告列表集合
            val gdtAds = ArrayList<GDTAdData>()
            //快手广告列表集合
            val ksAds = ArrayList<KsAdData>()
            //其他广告
            val clAds = ArrayList<CLAdData>()
            // Each ad is sorted by type and recorded in adDataMap under its id; an ad of none of
            // the four types is still recorded there but placed in no list.
            for (adData in ads) {
                if (adData is PangolinAdData) {
                    pangolinAds.add(adData)
                } else if (adData is GDTAdData) {
                    gdtAds.add(adData)
                } else if (adData is KsAdData) {
                    ksAds.add(adData)
                } else if (adData is CLAdData) {
                    EventTracker.report(
                        AdManager.config.application,
                        "bu_video_ads",
                        "返回sdkType不对_" + adData.id
                    )
                    clAds.add(adData)
                }
                adDataMap[adData.id] = adData
            }
            // CLAdData entries count as loaded right away, so their ids appear in the result even
            // when no SDK load happens.
            for (clAd in clAds) {
                adObjects[clAd.id] = clAd
            }
            // This event fires whenever none of the three SDK lists has entries, even if CLAdData
            // ads are present.
            if (pangolinAds.isEmpty() && gdtAds.isEmpty() && ksAds.isEmpty()) {
                EventTracker.report(
                    AdManager.config.application,
                    "bu_video_ads",
                    "车轮返回sdkItem为空_$ids"
                )
            }
            // Only one family is loaded, in the order PangolinAdData, then GDTAdData, then
            // KsAdData. With both PangolinAdData and GDTAdData in the list, only the
            // PangolinAdData batch is requested, and the GDTAdData entries stay in adDataMap
            // without loaded objects. Each branch calls notifyResult once its batch returns,
            // whether or not it loaded anything.
            if (pangolinAds.isNotEmpty()) {
                PangolinAdLoader.loadAds(activity, pangolinAds,
                    object : RewardVideoLoadCallback {
                        override fun onVideoLoaded(adObjects: Map<String, TTRdVideoObject>) {
                            // A destroyed activity ends the check here without notifying the
                            // AdCallback.
                            if (ActivityUtils.isActivityDestroyed(activity)) {
                                return
                            }
                            if (adObjects.isNotEmpty()) {
                                this@RewardVideoManager.adObjects.putAll(adObjects)
                            }
                            notifyResult()
                        }
                    })
            } else if (gdtAds.isNotEmpty()) {
                gdtWrapper.loadAds(activity, gdtAds, object : LoadListener {
                    override fun onAdsLoaded(ads: List<GDTAdData>) {
                        if (ActivityUtils.isActivityDestroyed(activity)) {
                            return
                        }
                        if (ads.isNotEmpty()) {
                            for (gdtAd in ads) {
                                adObjects[gdtAd.id] = gdtAd
                            }
                        }
                        notifyResult()
                    }
                })

            } else if (ksAds.isNotEmpty()) {
                KsAdLoader.loadAds(activity, ksAds, object : RewardVideoCallback {
                    override fun onVideoLoaded(adObjects: Map<String, KsRewardVideoAd>) {
                        if (ActivityUtils.isActivityDestroyed(activity)) {
                            return
                        }
                        if (adObjects.isNotEmpty()) {
                            this@RewardVideoManager.adObjects.putAll(adObjects)
                        }
                        notifyResult()
                    }
                })
            } else {
                // No SDK ads were found, so the result is reported from what is already stored,
                // which is at most the CLAdData entries.
                notifyResult()
            }
        }

        /**
         * AdManager found no ads, which is passed on as progress code 1.
         */
        override fun onAdsEmpty() {
            EventTracker.report(
                AdManager.config.application,
                "bu_video_ads",
                "返回zoneList为空"
            )
            listener.onProgress(1)
        }

        /**
         * Loading failed; this is reported as progress code 0, with the same event text as the
         * empty case.
         */
        override fun onAdsFailed(ids: Array<String>, message: String?, th: Throwable?) {
            EventTracker.report(
                AdManager.config.application,
                "bu_video_ads",
                "返回zoneList为空"
            )
            listener.onProgress(0)
        }

        /**
         * Joins every key of adObjects with commas and drops the trailing one: keys "x" and "y"
         * give "x,y", in HashMap iteration order rather than load order. A non-empty result goes
         * to onMessage, and an empty map yields progress code 2. Because adObjects is cleared at
         * the start of each check, the string holds only ids stored since then.
         */
        private fun notifyResult() {
            val sb = StringBuilder()
            for (key in adObjects.keys) {
                sb.append(key).append(",")
            }
            if (sb.isNotEmpty()) {
                EventTracker.report(
                    AdManager.config.application,
                    "bu_video_ads",
                    "成功返回zoneList"
                )
                EventTracker.report(
                    AdManager.config.application,
                    "bu_video_ads",
                    "check成功_" + sb.substring(0, sb.length - 1)
                )
                val ids = sb.substring(0, sb.length - 1)
                listener.onMessage(ids)
            } else {
                EventTracker.report(
                    AdManager.config.application,
                    "bu_video_ads",
                    "返回zoneList为空"
                )
                listener.onProgress(2)
            }
        }
    }
}
