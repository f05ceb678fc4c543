/*
 * Shows ads from the inherited ad list inside this view. Each ad is handed to the first registered
 * display provider whose accepts check passes. When loading finishes, data refreshes or the same
 * slot ids are set again, bindAds reads only the first ad. A group with sub-ads is played one
 * sub-ad after another through showAdView, each step chained to the next by the provider's onShow
 * callback. A single ad either inflates a separate layout for a renderer or inflates the
 * provider's layout into this view. Providers must be added before ads arrive, because the lookup
 * happens at bind time.
 */
package com.dratetia.support.ad.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdGroupData
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.load.LoadResult
import com.dratetia.support.ad.event.EventTracker
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.ad.view.display.AdViewRenderer
import java.util.Arrays

/**
 * 单个广告的呈现逻辑
 */
open class SingleAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AbstractAdView(context, attrs, defStyleAttr) {

    /**
     * Main-thread handler created on first use; its only shown use clears pending callbacks in
     * onDestroy.
     */
    private val mHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

    /**
     * 是否完全使用同一个广告呈现模块布局
     */
    var stable = false

    // 已添加的广告提供方
    private val providers = arrayListOf<AdDisplayBase>()
    // 当前呈现的广告提供方
    private var currentProvider: AdDisplayBase? = null

    init {
        initClickListener()
        setAutoRefresh(false)
        loadStrategy = LoadResult.Failure
    }

    /**
     * Position within a group's sub-ad list; reset to 0 by each bindAds and advanced by the onShow
     * chain in showAdAt.
     */
    private var currentIndex: Int = 0

    /**
     * This getter and getAdType return -1 while no provider has been chosen.
     */
    fun getAdProvider(): Int = currentProvider?.position ?: -1

    fun getAdType(): Int = currentProvider?.priority ?: -1

    val hasProvider: Boolean
        get() = providers.isNotEmpty()

    /**
     * Shows the sub-ad at currentIndex. For a list of three, indexes 0 and 1 get a callback that
     * increments the index and recurses, index 2 is shown with no callback, and any index past the
     * end does nothing.
     */
    private fun showAdAt(adList: List<AdData>) {
        if (currentIndex > adList.size - 1) {
            return
        }

        if (currentIndex == adList.size - 1) {
            showAdView(adList[currentIndex], null)
            return
        }

        // 展示完成后继续展示下一个广告
        showAdView(adList[currentIndex]) {
            currentIndex++
            showAdAt(adList)
        }
    }

    /**
     * Registered at construction and again on every loadAds, replacing the previous listener. For
     * a group ad, click reporting, click handling and the listener callback all go to its first
     * sub-ad rather than to the group.
     */
    private fun initClickListener() {
        setOnClickListener {
            val ad = currentAd ?: return@setOnClickListener
            if (ad is AdGroupData) {
                ad.subAds?.get(0)?.reportClick(this)

                ad.subAds?.get(0)?.handleClick(this)

                ad.subAds?.get(0)?.let {
                    stateListener?.onAdClick(it)
                }
                return@setOnClickListener
            }
            ad.reportClick(this)
            ad.handleClick(this)
            stateListener?.onAdClick(ad)
        }
    }

    /**
     * Resets the sub-ad position, then binds ads[0]; other entries in ads are not used here. An
     * empty list returns before the view is made visible.
     */
    private fun bindAds() {
        currentIndex = 0
        if (ads.isEmpty()) {
            return
        }
        val adsData: AdData = ads[0]

        // A group takes this path only when it has sub-ads; an empty group falls through and is
        // treated like a single ad.
        if (adsData is AdGroupData && !adsData.subAds.isNullOrEmpty()) {
            EventTracker.report(
                AdManager.config.application,
                "ads_sdk_event", "SDK广告请求_${adsData.id}"
            )
            adsData.subAds?.let { showAdAt(it) }
            return
        }

        if (adsData is CLAdData) {
            // 非兜底视图时上报请求事件
            if (adsData.viewType != "current_default_view")
                EventTracker.report(
                    AdManager.config.application,
                    "ads_sdk_event", "SDK广告请求_${adsData.id}"
                )
        }
        // Holds a separately inflated renderer view so the dismiss callback below can put it back
        // into this view.
        var tempView: View? = null
        if (!stable) {
            currentProvider = providers.firstOrNull { provider ->
                provider.accepts(adsData)
            }
            // A matched provider whose layout res is 0 gets nothing inflated and nothing rendered.
            if (currentProvider != null && currentProvider?.getLayoutRes() != 0) {
                // A renderer gets a detached view inflated with no parent and decides itself how
                // to show it; other providers replace this view's children with their layout and
                // render into it.
                when (currentProvider) {
                    // 渲染器使用单独填充的视图呈现
                    is AdViewRenderer -> {
                        tempView =
                            LayoutInflater.from(context).inflate(currentProvider?.getLayoutRes()!!, null)
                        tempView?.let {
                            (currentProvider as AdViewRenderer).renderWithView(this, it, adsData)
                        }
                    }
                    else -> {
                        removeAllViews()
                        LayoutInflater.from(context)
                            .inflate(currentProvider?.getLayoutRes()!!, this, true)
                        currentProvider?.render(this, adsData)
                    }
                }
            }
        } else {
            // 如果已经预先绑定了 provider，则直接呈现
            currentProvider?.apply {
                // With stable set and a provider already chosen, it renders straight into this
                // view without inflating its layout again.
                render(this@SingleAdView, adsData)
            } ?: run {
                // 与上方代码相同的实现
                currentProvider = providers.firstOrNull { provider ->
                    provider.accepts(adsData)
                }
                if (currentProvider != null && currentProvider?.getLayoutRes() != 0) {
                    when (currentProvider) {
                        is AdViewRenderer -> {
                            tempView = LayoutInflater.from(context)
                                .inflate(currentProvider?.getLayoutRes()!!, null)
                            tempView?.let {
                                (currentProvider as AdViewRenderer).renderWithView(
                                    this,
                                    it,
                                    adsData
                                )
                            }
                        }
                        else -> {
                            removeAllViews()
                            LayoutInflater.from(context).inflate(
                                currentProvider?.getLayoutRes()!!,
                                this,
                                true
                            )
                            currentProvider?.render(this, adsData)
                        }
                    }
                }
            }
        }
        // For the default view, the ad counts as shown at once: exposure is reported and the
        // listener is notified here. For other CLAdData, dismissing the provider clears this view
        // and re-adds tempView, which stays null unless a renderer inflated one.
        if (currentAd is CLAdData) {
            if ((currentAd as CLAdData).viewType == "current_default_view") {
                currentAd?.reportExposure(this)
                if (stateListener is SimpleAdStateListener) {
                    (stateListener as SimpleAdStateListener).onDefaultViewShown()
                }
                stateListener?.onAdShow(adsData)
            } else {
                currentProvider?.onDismiss = {
                    removeAllViews()
                    tempView?.let {
                        addView(it)
                    }
                }
            }
        }
        // Undoes the GONE set by clearAds once an ad has been bound.
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
        }
    }

    override fun onAdsLoaded(adData: List<AdData>) {
        bindAds()
    }

    override fun onRecycle() {
        super.onRecycle()
        currentProvider?.onRecycle()
    }

    override fun onDataRefresh() {
        bindAds()
    }

    /**
     * 广告位 ID 未变化时直接重新呈现
     */
    override var ids: Array<String>
        get() = super.ids
        set(value) {
            // Different ids go to the parent setter; ids equal element by element skip it and just
            // rebind the current ads.
            if (!Arrays.equals(super.ids, value)) {
                super.ids = value
            } else {
                bindAds()
            }
        }

    /**
     * Besides the parent's clearing, drops the shown views and the chosen provider, and hides the
     * view.
     */
    override fun clearAds() {
        super.clearAds()
        // 清除已显示的广告视图
        removeAllViews()
        currentProvider = null
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    /**
     * 为组件添加广告提供方
     */
    fun addProvider(provider: AdDisplayBase) {
        if (!providers.contains(provider)) {
            providers.add(provider)
        }
    }

    override fun loadAds(ad: List<AdData>) {
        initClickListener()
        // Set before the parent's loadAds, so the flag is already in place while that call runs.
        isLoadingAll = true
        super.loadAds(ad)
    }

    /**
     * Picks a provider for one sub-ad. Only AdViewRenderer providers do anything; for any other
     * provider currentProvider stays set but the function returns at once without rendering, and
     * since onShow is never set, the chain stops there.
     */
    private fun showAdView(adData: AdData, next: (() -> Unit)?) {
        var tempView: View? = null
        currentProvider = providers.firstOrNull { provider ->
            provider.accepts(adData)
        }

        currentProvider?.run {
            // 仅处理自定义视图的渲染器
            if (this !is AdViewRenderer) {
                return
            }
            tempView = if (getLayoutRes() != 0) {
                val contentView = LayoutInflater.from(context).inflate(getLayoutRes(), null)
                (this as AdViewRenderer).renderWithView(this@SingleAdView, contentView, adData)
                contentView
            } else null

            // The provider's onShow starts the next sub-ad; for the last sub-ad next is null,
            // which ends the chain.
            onShow = next

            // 广告被关闭时将原始布局显示回来
            onDismiss = {
                removeAllViews()
                tempView?.let {
                    addView(it)
                }
            }

        }
    }

    override fun onLoadStart() {
        super.onLoadStart()
        currentProvider?.onLoadStart()
    }

    override fun onDestroy() {
        // Clears the listener and pending handler messages, then tells every provider it was
        // removed.
        super.onDestroy()
        stateListener = null
        mHandler.removeCallbacksAndMessages(null)
        providers.forEach { it.onRemoved() }
    }

    /**
     * This and the following lifecycle overrides call the parent first, then forward to every
     * registered provider.
     */
    override fun onPause() {
        super.onPause()
        providers.forEach { it.onViewAttached() }
    }

    override fun onResume() {
        super.onResume()
        providers.forEach { it.onViewDetached() }
    }

    override fun onStart() {
        super.onStart()
        providers.forEach { it.onShown() }
    }

    override fun onStop() {
        super.onStop()
        providers.forEach { it.onHidden() }
    }

}
