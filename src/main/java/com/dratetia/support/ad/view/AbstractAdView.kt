package com.dratetia.support.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import com.dratetia.support.ad.MessageConfig
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.lifecycle.LifecycleBinder
import com.dratetia.support.ad.lifecycle.LifecycleCallback
import com.dratetia.support.ad.load.AdLoadListener
import com.dratetia.support.ad.load.AdLoadManager
import com.dratetia.support.ad.load.LoadResult
import com.dratetia.support.ad.utils.AdCountDownManager
import com.dratetia.support.ad.utils.visibility.AppBarVisibilityTracker
import com.dratetia.support.ad.utils.visibility.ViewVisibilityTracker
import com.dratetia.support.ad.utils.visibility.VisibilityListener

/**
 * An ad view of one or more zones: setting [ids] loads their ads through AdLoadManager (with
 * [loadStrategy]), the loaded ads land in [ads] and [onAdsLoaded] shows them. It follows the
 * lifecycle of the owner given to [setLifecycleOwner], tracks whether it is on screen, and
 * counts each ad's show time so that an auto-refreshing view asks for new ads when it runs out.
 */
abstract class AbstractAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AdContainer2(context, attrs, defStyleAttr), AdLoadListener, LifecycleCallback {

    /** how a load uses the cache: Idle cache only, Success cache then server, Failure server only */
    var loadStrategy: LoadResult = LoadResult.Success

    /** set while a group of ads is being shown one after the other */
    var isLoadingAll = false

    /**
     * Height as a share of the width (e.g. 0.25 for a 4:1 banner); 0 leaves the height to the
     * layout.
     */
    var scale: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }

    private var autoRefresh = true

    private val adList = mutableListOf<AdData>()

    /** the ads loaded last */
    val ads: List<AdData>
        get() = adList

    protected val lifecycleBinder = LifecycleBinder(this)

    protected val onScreenDetector: ViewVisibilityTracker =
        AppBarVisibilityTracker(this, object : VisibilityListener {
            override fun onShown() {
                onVisibleAgain()
            }

            override fun onHidden() {
                pause()
            }
        })

    /** each shown ad's show time; when one runs out an auto-refreshing view loads again */
    protected val counter = AdCountDownManager { _ ->
        if (autoRefresh) {
            requestAds(true)
        }
    }

    private val loadListener = object : AdLoadListener {
        override fun onAdsLoaded(ads: List<AdData>) {
            adList.clear()
            adList.addAll(ads)
            setCurrentAd(ads.firstOrNull())
            ads.firstOrNull()?.let { stateListener?.onAdLoaded(it) }
            this@AbstractAdView.onAdsLoaded(ads)
        }

        override fun onAdsFailed(ids: Array<out String>, message: String?, throwable: Throwable?) {
            this@AbstractAdView.onAdsFailed(ids, message, throwable)
        }

        override fun onAdsEmpty() {
            this@AbstractAdView.onAdsEmpty()
        }
    }

    /**
     * The zones this view shows; setting them loads their ads.
     */
    open var ids: Array<String> = emptyArray()
        set(value) {
            field = value
            requestAds(false)
        }

    /** whether the view loads again when an ad's show time has run out */
    fun setAutoRefresh(autoRefresh: Boolean) {
        this.autoRefresh = autoRefresh
    }

    /** ties the view to a screen's (activity's, fragment's) lifecycle */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleBinder.bind(owner)
    }

    /**
     * Loads the ads of [ids]; [refresh] asks the server for new ones even when some are cached.
     */
    protected fun requestAds(refresh: Boolean) {
        if (ids.isEmpty()) {
            clearAds()
            return
        }
        onLoadStart()
        AdLoadManager.loadAds(ids, loadStrategy, refresh, false, this, loadListener)
    }

    open fun onLoadStart() {}

    /** shows [ads]; the default hands them to [loadAds] */
    override fun onAdsLoaded(adData: List<AdData>) {
        loadAds()
    }

    override fun onAdsFailed(ids: Array<out String>, message: String?, throwable: Throwable?) {
        if (adList.isEmpty()) {
            clearAds()
        }
        stateListener?.onAdFailed()
    }

    override fun onAdsEmpty() {
        if (adList.isEmpty()) {
            clearAds()
        }
        stateListener?.onAdFailed()
    }

    /** replaces the ads held and shows them */
    open fun setAds(adData: List<AdData>) {
        adList.clear()
        adList.addAll(adData)
        setCurrentAd(adData.firstOrNull())
        loadAds()
    }

    /** shows the ads held */
    open fun loadAds() {
        onDataRefresh()
    }

    /** shows [ad] as the ads of this view */
    open fun loadAds(ad: List<AdData>) {
        setAds(ad)
    }

    /** the ads held changed: show them again */
    open fun onDataRefresh() {}

    /** drops the ads held */
    open fun clearAds() {
        adList.clear()
        setCurrentAd(null)
        counter.cancel()
    }

    /**
     * Reports the current ad as seen (when on screen) and starts its show-time count.
     */
    open fun refresh() {
        val ad = getCurrentAd() ?: return
        if (onScreenDetector.isVisible() && visibility == View.VISIBLE) {
            ad.reportExposure(this)
            counter.start(ad.id, MessageConfig.msgShowTime)
            stateListener?.onAdShow(ad)
        }
    }

    /** stops the show-time counts, e.g. when the view leaves the screen */
    open fun pause() {
        counter.pause()
    }

    /** the view is on screen again */
    open fun onVisibleAgain() {
        refresh()
    }

    /** the view's row is recycled */
    open fun onRecycle() {
        counter.cancel()
    }

    override fun onStart() {
        onScreenDetector.checkVisibility()
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {
        pause()
    }

    override fun onDestroy() {
        destroy()
    }

    /** releases the view: load callbacks, counts, the lifecycle and screen tracking */
    fun destroy() {
        AdLoadManager.cancelContainer(this)
        counter.stop()
        lifecycleBinder.unbind()
        onScreenDetector.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (scale > 0f && width > 0) {
            val height = (width * scale).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onScreenDetector.checkVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AdLoadManager.cancelContainer(this)
        pause()
        onScreenDetector.reset()
    }
}
