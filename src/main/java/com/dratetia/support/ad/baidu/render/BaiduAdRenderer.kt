/*
 * Renders BaiduAdData into a single-ad layout by requesting a native ad through PluginBridge.
 * renderWithView clears the layout root, records the request and starts the plugin. When items
 * load, the first one is turned into a view by the subclass's createView, wired with click and
 * status listeners, and added to parent. On a plugin error, an empty result or a null view,
 * showAdView records the failure and either runs onShow or places the subclass's buildAdView
 * fallback. parent is set in renderWithView before the request starts, so the callbacks and
 * showAdView use the root of the current render.
 */
package com.dratetia.support.ad.baidu.render

import android.view.View
import android.view.ViewGroup
import cn.branonex.media.CaptureConfig
import cn.branonex.media.PluginBridge
import cn.branonex.media.ReflectiveTarget
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.baidu.BaiduAdData
import com.dratetia.support.ad.baidu.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.event.EventTracker
import com.dratetia.support.ad.utils.AdEventTracker
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.ad.view.display.AdViewRenderer

abstract class BaiduAdRenderer : AdViewRenderer() {

    private val layoutId = R.layout.clad_baidu_unified_single_ad_item

    override fun accepts(data: AdData): Boolean {
        return data is BaiduAdData
    }

    override fun getLayoutRes(): Int {
        return layoutId
    }

    /**
     * Reassigned on every renderWithView call; reading it before the first render throws.
     */
    protected lateinit var parent: ViewGroup

    override fun renderWithView(container: AdContainer2, group: View, data: AdData) {
        // The cast depends on accepts having returned true; any other AdData type throws
        // ClassCastException here.
        data as BaiduAdData

        parent = group.findViewById<ViewGroup>(R.id.clad_baidu_single_ad_item_root)
        parent.removeAllViews()
        AdEventTracker.recordRequest(data)
        EventTracker.report(AdManager.config.application, "ads_sdk_event", "百度开始请求_" + data.id)
        // 请求百度广告
        val plugin = PluginBridge(container.context, data.appId, data.adPlaceId)
        plugin.start(CaptureConfig.Builder().setQuality(2).build(),
                object : PluginBridge.PluginListener {
                    override fun onError(errorCode: String) {
                        EventTracker.report(AdManager.config.application, "ads_sdk_event", "百度SDK失败code:" + errorCode + "_" + data.id)
                        showAdView(container, parent, data)
                    }

                    override fun onFinish() {}

                    override fun onItemsLoaded(nativeResponses: List<ReflectiveTarget>) {
                        // Only the first response is used; an empty list falls through to the
                        // fallback view.
                        val response = nativeResponses.getOrNull(0) ?: run {
                            showAdView(container, parent, data)
                            return@onItemsLoaded
                        }
                        val adView = createView(container, response)
                        if (adView == null) {
                            showAdView(container, parent, data)
                            return@onItemsLoaded
                        }
                        onDismiss?.invoke()
                        AdEventTracker.recordResult(data, true)
                        // A view can have only one parent, so it is detached first; otherwise
                        // addView would throw IllegalStateException.
                        if (adView.parent != null) {
                            val group = adView.parent as ViewGroup
                            group.removeView(adView)
                        }
                        // 添加交互
                        container.setOnClickListener {
                            response.start(container)
                        }
                        response.attach(container, object : ReflectiveTarget.StatusListener {
                            override fun onReady() {}

                            // This callback reports an exposure to the tracker, to the data and to
                            // the state listener, while onFailed below reports a click to the same
                            // three.
                            override fun onClosed() {
                                EventTracker.report(AdManager.config.application, "ads_sdk_event", "百度_曝光_" + data.id)
                                data.reportExposure(container)
                                container.stateListener?.onAdShow(data)
                            }

                            override fun onFailed() {
                                EventTracker.report(AdManager.config.application, "ads_sdk_event", "百度_点击_" + data.id)
                                data.reportClick(container)
                                container.stateListener?.onAdClick(data)
                            }
                        })
                        // parent was emptied at the start of renderWithView, so this view is its
                        // only child.
                        parent.addView(adView)
                        (container.stateListener as? SimpleAdStateListener)?.onRendered()
                    }

                    override fun onReady() {}

                    override fun onStart() {}
                })
    }

    abstract fun createView(container: AdContainer2, response: ReflectiveTarget): View?

    abstract fun buildAdView(container: AdContainer2, parent: ViewGroup, data: BaiduAdData): View

    /**
     * 百度广告加载失败时的兜底展示
     */
    fun showAdView(container: AdContainer2, parent: ViewGroup, data: BaiduAdData) {
        EventTracker.report(AdManager.config.application, "ads_sdk_event", "百度SDK返回失败_" + data.id)
        AdEventTracker.recordResult(data, false)
        // When onShow is set, it runs and the return skips the exposure report and the fallback
        // view, leaving parent as it was.
        onShow?.let {
            it()
            return
        }
        onDismiss?.invoke()
        data.reportExposure(container)
        container.stateListener?.onAdShow(data)
        val view = buildAdView(container, parent, data)
        if (view.parent != null) {
            val group = view.parent as ViewGroup
            group.removeView(view)
        }
        // Clears parent before adding the fallback, so no earlier views stay next to it.
        parent.removeAllViews()
        parent.addView(view)
        (container.stateListener as? SimpleAdStateListener)?.onRendered()
    }

}
