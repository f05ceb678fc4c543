package com.dratetia.support.ad.view.splash

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdGroupData
import com.dratetia.support.ad.load.LoadResult
import com.dratetia.support.ad.view.AbstractAdView
import com.dratetia.support.ad.view.display.AdBindableDisplay
import com.dratetia.support.ad.view.display.AdDisplayBase

/**
 * The splash slot of the start page. The page adds its display styles (SDK splashes, web page,
 * custom, default image) in order, sets the splash zone ids and calls [loadAd]; the first style
 * that accepts the loaded ad inflates its layout here and renders it. A zone that answers no ad
 * leaves the slot empty and the page goes on by its own timer.
 */
class AdSplashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AbstractAdView(context, attrs, defStyleAttr) {

    private val providers = arrayListOf<AdDisplayBase>()

    /** the style showing the ad now */
    var currentProvider: AdDisplayBase? = null
        private set

    private var splashIds: Array<String> = emptyArray()

    /** the splash zones; loading waits for [loadAd] */
    override var ids: Array<String>
        get() = splashIds
        set(value) {
            splashIds = value
        }

    init {
        setAutoRefresh(false)
        // a splash waits for the server's answer: a cached splash may be stale
        loadStrategy = LoadResult.Failure
        setOnClickListener {
            val ad = getCurrentAd() ?: return@setOnClickListener
            ad.reportClick(this)
            stateListener?.onAdClick(ad)
            ad.handleClick(this)
        }
    }

    /** adds a display style; the first added that accepts an ad shows it */
    fun addProvider(provider: AdDisplayBase) {
        if (!providers.contains(provider)) {
            providers.add(provider)
            provider.onAdded()
        }
    }

    /** loads the splash zones' ads for [activity] and shows the first */
    fun loadAd(activity: Activity) {
        if (activity is LifecycleOwner) {
            setLifecycleOwner(activity)
        }
        requestAds(false)
    }

    override fun getCurrentAd(): AdData? {
        val ad = super.getCurrentAd()
        return if (ad is AdGroupData) ad.subAds?.firstOrNull() else ad
    }

    override fun onAdsLoaded(adData: List<AdData>) {
        val ad = getCurrentAd() ?: return
        val provider = providers.firstOrNull { it.accepts(ad) }
        if (provider == null) {
            visibility = View.GONE
            stateListener?.onAdFailed()
            return
        }
        currentProvider = provider
        removeAllViews()
        if (provider.getLayoutRes() != 0) {
            LayoutInflater.from(context).inflate(provider.getLayoutRes(), this, true)
        }
        visibility = View.VISIBLE
        provider.render(this, ad)
        if (provider is AdBindableDisplay) {
            provider.onBind(this, ad)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        currentProvider?.let {
            val ad = getCurrentAd()
            if (it is AdBindableDisplay && ad != null) it.onUnbind(this, ad)
        }
        providers.forEach { it.onRemoved() }
    }
}
