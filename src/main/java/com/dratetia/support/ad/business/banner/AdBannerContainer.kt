/*
 * Shows one banner ad inside a full-width frame, loading it through the GDT native SDK or the
 * Pangolin express SDK, or drawing it as a plain image ad. bindAd takes either a single ad or an
 * AdGroupData whose entries are tried in order. loadAdAt stores a callback in fail, and failed
 * loads and renders end in createAdView. That method calls fail to move on to the next entry or,
 * when none is pending, shows the failing ad's own image. Successful SDK views are added straight
 * to this layout, and their SDK objects are kept in three lists so destroyAds can release them.
 */
package com.dratetia.support.ad.business.banner

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bykv.vk.openvk.TTNtExpressObject
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.business.MixedAdBannerView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdGroupData
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.event.EventTracker
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.pangolin.a.ExpressLoadCallback
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader
import com.dratetia.support.ad.utils.AdEventTracker
import com.dratetia.support.ad.utils.adMainHandler
import com.dratetia.support.ad.view.AbstractAdView
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.clutils.util.ContextUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.transform.CacheMode
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

open class AdBannerContainer(
        context: Context,
) : FrameLayout(
        context
) {

    /**
     * Index into the group list passed to loadAds; it is only ever increased, by the fail callback
     * each time an entry gives up.
     */
    private var currentIndex = 0
    /**
     * Pending hand-over to the next group entry: loadAdAt sets it before each load, bindAd clears
     * it for a single ad, and createAdView invokes it instead of showing a fallback image.
     */
    var fail: (() -> Unit)? = null

    /**
     * Ad width in dp, starting as the screen width converted from pixels and replaced by bindAd.
     * Pangolin requests derive the height from it: a width of 360 with a scale of 0.5 asks for a
     * 360 by 180 express ad.
     */
    private var adWidth =
            DensityUtils.px2dp(context.resources.displayMetrics.widthPixels)

    /**
     * Pangolin objects from the multi-placement path, kept so destroyAds can release them.
     */
    private val pangolinViews = ArrayList<TTNtExpressObject>()
    /**
     * Pangolin objects from the single-placement path, also released by destroyAds.
     */
    private val expressViews = ArrayList<TTNtExpressObject>()
    /**
     * GDT native data bound to shown views, released by destroyAds.
     */
    private val gdtViews = ArrayList<NativeUnifiedADData>()

    /**
     * View handed to reportClick, reportExposure and handleClick; bindAd replaces this default.
     */
    var adContainer: AbstractAdView = MixedAdBannerView(context)

    init {
        // Full width with content height, so the banner takes the height of whatever view is
        // added.
        layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
        )
    }

    private fun loadPangolinGroup(data: PangolinAdData) {
        // Semicolon-separated placement ids; only the ad returned for the first id is used.
        val gids = data.placementId.split(";")
        if (gids.isEmpty()) {
            return
        }
        AdEventTracker.recordRequest(data)
        // The requested height is adWidth scaled by adContainer.scale, the same as in
        // loadPangolinAd.
        PangolinAdLoader.instance.loadGroup(
                context,
                data,
                adWidth,
                adWidth * adContainer.scale,
                object : ExpressLoadCallback {
                    override fun onLoaded(ads: Map<String, TTNtExpressObject?>) {
                        // Map entries may be null; a missing first ad goes straight to
                        // createAdView.
                        val firstAd = ads[gids[0]]
                        if (firstAd != null) {
                            firstAd.setExpressInteractionListener(object : TTNtExpressObject.ExpressNtInteractionListener {
                                override fun onClicked(view: View?, type: Int) {
                                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner点击_${data.id}")
                                    data.reportClick(adContainer)
                                }

                                override fun onRenderFail(view: View?, message: String?, code: Int) {
                                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner请求失败code:${code}_${data.id}")
                                    // createAdView inflates and adds views, so it runs on the main
                                    // thread, posted there when the SDK calls back from another
                                    // thread.
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        createAdView(data)
                                    } else {
                                        adMainHandler.post {
                                            createAdView(data)
                                        }
                                    }
                                }

                                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                                    AdEventTracker.recordResult(data, true)
                                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner数据返回_${data.id}")
                                    // The rendered express view is added directly into this
                                    // container.
                                    addView(view)
                                }

                                override fun onShow(view: View?, type: Int) {
                                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner曝光_${data.id}")
                                    data.reportExposure(adContainer)
                                }
                            })
                            // The listener is attached before render() so the render callbacks
                            // reach it.
                            firstAd.render()
                            // Tracked here so destroyAds releases it.
                            pangolinViews.add(firstAd)
                        } else {
                            createAdView(data)
                        }
                    }
                },
        )
    }

    private fun loadPangolinAd(data: PangolinAdData) {
        AdEventTracker.recordRequest(data)
        PangolinAdLoader.instance.loadSingle(
                context,
                data,
                adWidth,
                adWidth * adContainer.scale,
                object : ExpressLoadCallback {
                    override fun onLoaded(ads: Map<String, TTNtExpressObject?>) {
                        // The load can finish after the hosting screen is gone; then nothing is
                        // rendered or recorded and fail is not invoked.
                        if (ContextUtils.isDestroyed(context)) {
                            return
                        }
                        // The result map is keyed by placement id, and here the whole id is the
                        // key.
                        val ad = ads[data.placementId]
                        if (ad != null) {
                            // Added before rendering so destroyAds also releases ads whose render
                            // fails.
                            expressViews.add(ad)
                            ad.setExpressInteractionListener(object : TTNtExpressObject.ExpressNtInteractionListener {
                                override fun onClicked(view: View?, type: Int) {
                                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner点击_${data.id}")
                                    data.reportClick(adContainer)
                                }

                                override fun onRenderFail(view: View?, message: String?, code: Int) {
                                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner请求失败code:${code}_${data.id}")
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        createAdView(data)
                                    } else {
                                        adMainHandler.post {
                                            createAdView(data)
                                        }
                                    }
                                }

                                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                                    AdEventTracker.recordResult(data, true)
                                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner数据返回_${data.id}")
                                    // A success with no view or a zero size is handled like a
                                    // failure, after the success result has already been recorded
                                    // above.
                                    if (view != null && width > 0 && height > 0) {
                                        addView(view)
                                    } else {
                                        createAdView(data)
                                    }
                                }

                                override fun onShow(view: View?, type: Int) {
                                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner曝光_${data.id}")
                                    data.reportExposure(adContainer)
                                }
                            })
                            ad.render()
                        } else {
                            createAdView(data)
                        }
                    }
                },
        )
    }

    fun bindAd(
            ad: AdData?,
            adContainer: AbstractAdView,
            width: Int,
    ) {
        // Both are stored first because the load and report paths below read them.
        adWidth = width
        this.adContainer = adContainer
        // A non-empty group is loaded entry by entry through loadAds; a group with a null or empty
        // list falls through to the single-ad handling below.
        if (ad is AdGroupData
                && !ad.ads.isNullOrEmpty()) {
            EventTracker.report(AdManager.config.application,"ads_sdk_event", "SDK广告请求_${ad.id}")
            ad.ads?.let {
                loadAds(it)
            }
            return
        }

        // A single ad has no next group entry to hand over to.
        fail = null
        // For a CL ad, the SDK request event is skipped while its currentView is the default view.
        if (ad is CLAdData && ad.currentView != "current_default_view") {
            EventTracker.report(AdManager.config.application,"ads_sdk_event", "SDK广告请求_${ad.id}")
        }

        // Each SDK branch tags currentView with the source being tried; any other non-null ad is
        // shown as a plain image at once, and null shows nothing.
        when (ad) {
            is GDTAdData -> {
                ad.currentView = "current_gdt_view"
                loadGdtAd(ad)
            }
            is PangolinAdData -> {
                ad.currentView = "current_pangolin_view"
                EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner开始请求_${ad.id}")
                // A semicolon means several placement ids and selects the group loader.
                if (ad.placementId.contains(";")) {
                    loadPangolinGroup(ad)
                } else {
                    loadPangolinAd(ad)
                }
            }
            else -> {
                if (ad != null) {
                    addAdView(ad)
                }
            }
        }
    }

    /**
     * Common failure path. With no image it hands over to the pending next-ad callback, if any,
     * and returns a detached blank view without recording anything.
     * Otherwise it records a failed result, then either hands over to the pending next-ad callback
     * or shows this ad's image.
     */
    private fun createAdView(ad: AdData): View {
        if (ad.imageUrl.isNullOrEmpty()) {
            fail?.invoke()
            return View(context)
        }
        AdEventTracker.recordResult(ad, false)
        if (fail != null) {
            fail?.invoke()
            return View(context)
        }
        (ad as? CLAdData)?.currentView = "current_fail_view"
        return addAdView(ad)
    }

    private fun loadAds(ads: List<AdData>) {
        // An empty list shows nothing and leaves fail unchanged.
        if (ads.isEmpty()) {
            return
        }
        // The last entry, or any index past it, is loaded with no callback, so its failure falls
        // back to its image. With three ads, indexes 0 and 1 get a callback that increments
        // currentIndex and recurses; at index 2 the check 2 >= 2 loads ads.last() with null.
        if (currentIndex >= ads.size - 1) {
            loadAdAt(ads.last(), null)
            return
        }
        loadAdAt(ads[currentIndex]) {
            currentIndex++
            loadAds(ads)
        }
    }

    private fun loadAdAt(ad: AdData, callback: (() -> Unit)?) {
        // Set before dispatch because createAdView reads it on any failure of this entry.
        fail = callback
        when (ad) {
            is GDTAdData -> {
                ad.currentView = "current_gdt_view"
                loadGdtAd(ad)
            }
            is PangolinAdData -> {
                ad.currentView = "current_pangolin_view"

                EventTracker.report(AdManager.config.application,"bu_banner_ads", "头条banner开始请求_${ad.id}")

                if (ad.placementId.contains(";")) {
                    loadPangolinGroup(ad)
                } else {
                    loadPangolinAd(ad)
                }
            }
            else -> {
                // Entries of other types go straight to createAdView, which hands over to the next
                // entry while fail is set and otherwise shows the image.
                createAdView(ad)
            }
        }
    }

    private fun loadGdtAd(data: GDTAdData) {
        val startAt = System.currentTimeMillis()
        AdEventTracker.recordRequest(data)
        // Requests native ads for the placement; loadData(1) sets the requested count.
        NativeUnifiedAD(
                context,
                data.placementId,
                object : NativeADUnifiedListener {
                    override fun onADLoaded(listData: MutableList<NativeUnifiedADData>?) {
                        // A null or empty result is treated as a failure.
                        if (listData.isNullOrEmpty()) {
                            createAdView(data)
                            return
                        }
                        showGdtAd(data, listData[0], startAt)
                    }

                    override fun onNoAD(error: AdError?) {
                        // Same main-thread rule as the Pangolin render failure, checked by
                        // comparing threads.
                        if (Thread.currentThread() != Looper.getMainLooper().thread) {
                            adMainHandler.post {
                                createAdView(data)
                            }
                        } else {
                            createAdView(data)
                        }
                    }
                },
        )
                .loadData(1)
    }

    private fun showGdtAd(ad: GDTAdData, nativeAdData: NativeUnifiedADData, startAt: Long) {
        // This local NativeAdContainer shadows the adContainer field, which is why the listener
        // uses qualified references.
        val adContainer = NativeAdContainer(context)

        val adView = inflateGdtView(ad, nativeAdData, adContainer, startAt)
        if (adView != null) {
            AdEventTracker.recordResult(ad, true)
            // A view can have only one parent, so it is detached from any existing one first.
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            adContainer.addView(adView)

            // The inflated banner is registered as the clickable view, so the SDK handles its
            // clicks.
            nativeAdData.bindAdToView(context, adContainer, null, listOf(adView))

            nativeAdData.setNativeAdEventListener(object : NativeADEventListener {
                override fun onADClicked() {
                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "广点通点击_${ad.id}")
                    ad.reportClick(this@AdBannerContainer.adContainer)
                }

                override fun onADError(error: AdError?) {

                }

                override fun onADExposed() {
                    EventTracker.report(AdManager.config.application,"bu_banner_ads", "广点通曝光_${ad.id}")
                    ad.reportExposure(this@AdBannerContainer.adContainer)
                }

                override fun onADStatusChanged() {

                }
            })
            // Kept so destroyAds can release it.
            gdtViews.add(nativeAdData)
            addView(adContainer)
        } else {
            createAdView(ad)
        }
    }

    private fun inflateGdtView(ad: GDTAdData, nativeAdData: NativeUnifiedADData, layout: FrameLayout, startAt: Long): View? {
        var imgUrl: String? = null
        // Pattern types 1 and 4 supply a single image URL, and type 3 supplies a list whose first
        // entry is used; any other type leaves imgUrl null.
        when (nativeAdData.adPatternType) {
            1,
            4 -> {
                imgUrl = nativeAdData.imgUrl
            }
            3 -> {
                imgUrl = nativeAdData.imgList.getOrNull(0)
            }
            else -> {
            }
        }

        // Without a usable image, showGdtAd falls back to createAdView.
        if (imgUrl.isNullOrBlank()) {
            return null
        }

        // Inflated against the container for its layout params but not attached; showGdtAd adds
        // it.
        val adView = LayoutInflater.from(layout.context).inflate(
                R.layout.clad_mixed_banner_left_image_right_text,
                layout,
                false
        )

        adView.findViewById<TextView>(R.id.clad_gdt_ad_title).text = nativeAdData.title
        adView.findViewById<TextView>(R.id.clad_gdt_ad_content).text = nativeAdData.desc
        ImageLoader.load(
                layout.context,
                ImageRequest.ImageRequestBuilder().apply {
                    url = imgUrl
                    target = adView.findViewById(R.id.clad_gdt_ad_image)
                }.build(),
        )
        return adView
    }

    /**
     * Open so subclasses can change how a plain image ad is drawn. It inflates one item, binds the
     * ad wrapper, loads the image and adds the item to this layout.
     */
    open fun addAdView(ad: AdData): View {
        val view = LayoutInflater.from(context).inflate(
                R.layout.clad_mixed_banner_item,
                this,
                false
        )
        val adWrapper = view.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper)
        val bannerImage = view.findViewById<ImageView>(R.id.banner_image)

        adWrapper.bindAd(3, ad)
        ImageLoader.load(
                view.context,
                ImageRequest.ImageRequestBuilder().apply {
                    url = ad.imageUrl
                    cacheMode = CacheMode.SOURCE
                    disableFade()
                    target = bannerImage
                }.build(),
        )
        // A tap reports the click first and then lets the ad handle it.
        view.setOnClickListener {
            ad.reportClick(adContainer)
            ad.handleClick(adContainer)
        }
        addView(view)
        return view
    }

    /**
     * Destroys every tracked SDK object and empties the lists, so a second call has nothing left
     * to destroy; added views stay in place.
     */
    fun destroyAds() {
        super.onDetachedFromWindow()
        gdtViews.forEach {
            it.destroy()
        }
        pangolinViews.forEach {
            it.destroy()
        }
        expressViews.forEach {
            it.destroy()
        }
        gdtViews.clear()
        pangolinViews.clear()
        expressViews.clear()
    }
}
