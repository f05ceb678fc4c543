/*
 * Renders one native ad from the com.qq.e SDK into a recycled list item. renderWithView clears the
 * item's root, records the request and starts an asynchronous load of a single ad; the inner
 * UnifiedAdListener takes the first result, asks the subclass for a view (createMediaView for
 * pattern type 2, otherwise createNativeView), binds it inside a NativeAdContainer and appends
 * that under parentView. A missing ad, a null view or an SDK error all lead to renderWithFallback,
 * which draws createView's content instead. nativeData and parentView are shared between the load
 * call and the callbacks, and nativeData is destroyed before each new load and on removal.
 */
package com.dratetia.support.ad.gdt.render

import android.view.View
import android.view.ViewGroup
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.event.EventTracker
import com.dratetia.support.ad.gdt.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.utils.PackageHelper
import com.dratetia.support.ad.gdt.utils.isActivityGone
import com.dratetia.support.ad.utils.AdEventTracker
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.ad.view.display.AdViewRenderer
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

abstract class GdtAdRenderer : AdViewRenderer() {

    private val layoutId = R.layout.clad_gdt_unified_single_ad_item

    /**
     * Current SDK ad; set when a load succeeds, destroyed before the next request and when the
     * renderer is removed.
     */
    protected var nativeData: NativeUnifiedADData? = null
    /**
     * Assigned in renderWithView before the loader starts; the listener callbacks read it, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var parentView: ViewGroup
    /**
     * Holds the last AdData passed to accepts, whatever its type; only this class can set it.
     */
    protected var adData: AdData? = null
        private set

    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun onRemoved() {
        super.onRemoved()
        nativeData?.destroy()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        nativeData?.resume()
    }

    /**
     * Builds the fallback view from the GDTAdData alone; renderWithFallback calls it when the SDK
     * yields no usable ad.
     */
    abstract fun createView(container: AdContainer2, parent: ViewGroup, gdtData: GDTAdData): View

    /**
     * Builds the view for every pattern type except 2; returning null sends rendering to the
     * fallback.
     */
    abstract fun createNativeView(container: AdContainer2, parent: ViewGroup, nativeData: NativeUnifiedADData): View?

    open fun createMediaView(container: AdContainer2, parent: ViewGroup, nativeData: NativeUnifiedADData): Pair<MediaView?, View?>? {
        // With this default, pattern-2 ads get no view and go to the fallback unless a subclass
        // overrides it.
        return null
    }

    /**
     * Stores adData even when it is rejected, so the field reflects the last candidate checked,
     * not only accepted ones.
     */
    override fun accepts(adData: AdData): Boolean {
        this.adData = adData
        return adData is GDTAdData
    }

    override fun renderWithView(container: AdContainer2, convertView: View, adData: AdData) {
        val gdtAdData = adData as GDTAdData
        // Releases the previous SDK ad before a new load may replace nativeData.
        nativeData?.destroy()
        val llRoot = convertView.findViewById<ViewGroup>(R.id.clad_gdt_single_ad_item_root)
        parentView = llRoot
        llRoot.removeAllViews()
        AdEventTracker.recordRequest(adData)
        EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通开始请求_${adData.id}")
        // The listener captures this adData and container, so its callbacks report and render for
        // this slot.
        val adLoader = NativeUnifiedAD(container.context, gdtAdData.placementId, UnifiedAdListener(adData, container))
        adLoader.setVideoPlayPolicy(1)
        // Requests one ad; the result arrives later in UnifiedAdListener.
        adLoader.loadData(1)
    }

    fun renderWithFallback(container: AdContainer2, ll: ViewGroup, adData: GDTAdData) {
        // Nothing is drawn or reported if the hosting Activity is finishing or destroyed.
        if (isActivityGone(container.context)) return
        EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通SDK返回失败_${adData.id}")
        AdEventTracker.recordResult(adData, false)
        // When onShow is set it replaces the whole fallback: no exposure, listener call or view is
        // added.
        if (onShow != null) {
            onShow?.invoke()
        } else {
            onDismiss?.invoke()
            adData.reportExposure(container)
            container.stateListener?.onAdShow(adData)
            val view = createView(container, ll, adData)
            // The view is detached from any earlier parent because addView throws if it already
            // has one.
            if (view.parent != null) {
                val viewGroup = view.parent as ViewGroup
                viewGroup.removeView(view)
            }
            ll.removeAllViews()
            ll.addView(view)
            if (container.stateListener is SimpleAdStateListener) {
                (container.stateListener as SimpleAdStateListener).onRendered()
            }
        }
    }

    inner class UnifiedAdListener(
        private val adData: AdData,
        private val container: AdContainer2,
    ) : NativeADUnifiedListener {

        /**
         * Only the first ad is used; a null or empty list falls through to the fallback.
         */
        override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
            val gdtNativeAdData = ads?.getOrNull(0)
            if (gdtNativeAdData != null) {
                nativeData = gdtNativeAdData
                var mediaView: MediaView? = null
                var nativeView: View?
                val nvContainer = NativeAdContainer(container.context)
                val packageName = PackageHelper.extractPackageName(nativeData)
                // 4 when the advertised app is known and not installed, otherwise 3
                priority = if (!packageName.isNullOrBlank() && !PackageHelper.isAppInstalled(packageName)) 4 else 3
                EventTracker.report(AdManager.config.application, "ads_info_event", "广点通_信息流_${priority}_${adData.id}")
                position = 2
                // Pattern type 2 takes both a MediaView and its view from createMediaView; every
                // other type uses createNativeView.
                if (gdtNativeAdData.adPatternType == 2) {
                    val twoView = createMediaView(container, nvContainer, gdtNativeAdData)
                    mediaView = twoView?.first
                    nativeView = twoView?.second
                } else {
                    nativeView = createNativeView(container, nvContainer, gdtNativeAdData)
                }
                // A null view from either builder reaches the run branch and renders the fallback.
                nativeView?.apply {
                    onDismiss?.invoke()
                    AdEventTracker.recordResult(adData, true)
                    if (this.parent != null) {
                        val viewGroup = this.parent as ViewGroup
                        viewGroup.removeView(this)
                    }
                    nvContainer.addView(this)
                    gdtNativeAdData.setNativeAdEventListener(NativeEventListener())
                    // The built view is passed as the only click view.
                    gdtNativeAdData.bindAdToView(container.context, nvContainer, null, listOf(this))
                    // Video options are bound only when the ad is pattern 2 and a MediaView
                    // exists; autoplay starts muted.
                    if (gdtNativeAdData.adPatternType == 2 && mediaView != null) {
                        val option = VideoOption.Builder()
                            .setAutoPlayMuted(true)
                            .setAutoPlayPolicy(1)
                            .build()
                        gdtNativeAdData.bindMediaView(mediaView, option, MediaListener())
                    }
                    // parentView was cleared in renderWithView, so this container is the only
                    // child in the slot.
                    parentView.addView(nvContainer)
                    if (container.stateListener is SimpleAdStateListener) {
                        (container.stateListener as SimpleAdStateListener).onRendered()
                    }
                } ?: run {
                    renderWithFallback(container, parentView, adData as GDTAdData)
                }
            } else {
                renderWithFallback(container, parentView, adData as GDTAdData)
            }
        }

        /**
         * Logs the SDK error code, which prints as null when error is null, then renders the
         * fallback.
         */
        override fun onNoAD(error: AdError?) {
            EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通SDK失败code:${error?.errorCode}_${adData.id}")
            renderWithFallback(container, parentView, adData as GDTAdData)
        }

        /**
         * Forwards clicks and exposures to the ad's reporting and the container's state listener.
         */
        inner class NativeEventListener : NativeADEventListener {

            override fun onADClicked() {
                EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通_点击_${adData.id}")
                (adData as GDTAdData).reportClick(container)
                container.stateListener?.onAdClick(adData)
            }

            override fun onADError(error: AdError?) {
                EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通SDK失败code:${error?.errorCode}_${adData.id}")
                // Code 6000 also logs the error message.
                if (error?.errorCode == 6000) {
                    EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通SDK失败msg:${error?.errorMsg}_${adData.id}")
                }
                // An error after binding also triggers the fallback, which may replace the bound
                // ad view.
                renderWithFallback(container, parentView, adData as GDTAdData)
            }

            override fun onADExposed() {
                EventTracker.report(AdManager.config.application, "ads_sdk_event", "广点通_曝光_${adData.id}")
                (adData as GDTAdData).reportExposure(container)
                container.stateListener?.onAdShow(adData)
            }

            /**
             * Status changes are ignored.
             */
            override fun onADStatusChanged() {
            }

        }

        /**
         * Every callback is a no-op, so video progress and errors have no effect here.
         */
        inner class MediaListener : NativeADMediaListener {

            override fun onVideoInit() {

            }

            override fun onVideoLoading() {

            }

            override fun onVideoReady() {

            }

            override fun onVideoLoaded(duration: Int) {

            }

            override fun onVideoStart() {

            }

            override fun onVideoPause() {

            }

            override fun onVideoResume() {

            }

            override fun onVideoCompleted() {

            }

            override fun onVideoError(error: AdError) {

            }

            override fun onVideoStop() {

            }

            override fun onVideoClicked() {

            }

        }
    }
}
