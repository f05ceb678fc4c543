/*
 * Shows ads as an auto-advancing ViewPager carousel with a page indicator, driven by an
 * IndicatorAdAdapter. An adapter observer either loads the first ad or rebuilds the pages when the
 * data changes. Each page selection reports exposure and restarts the counter for the ad now
 * showing. Auto-scroll fires every 5123 ms while more than one ad exists. Touches or pause halt
 * it, and after release it resumes with a delay based on the last page change.
 */
package com.dratetia.support.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.dratetia.support.ad.R
import com.dratetia.support.ad.adapter.AdObserver
import com.dratetia.support.ad.adapter.AdPagerAdapter
import com.dratetia.support.ad.adapter.BannerAdapter
import com.dratetia.support.ad.adapter.IndicatorAdAdapter
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.clad.view.MyViewPager
import com.viewpagerindicator.InfiniteIconPageIndicator

open class AdBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) :
    AbstractAdView(context, attrs, defStyleAttr) {

    /**
     * Replacing the adapter moves the observer from the old adapter to the new one and rebinds the
     * pager adapter, so data notifications keep reaching this view.
     */
    var adapter: IndicatorAdAdapter = BannerAdapter(this)
        set(value) {
            field.removeObserver(adapterListener)
            field = value
            field.addObserver(adapterListener)
            pagerAdapter.adapter = field
        }

    private val pagerAdapter = AdPagerAdapter(adapter)

    private val viewPager: MyViewPager
    private val indicator: InfiniteIconPageIndicator

    private var lastTouchTime = 0L
    private var lastPageSelectTime = 0L

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        // The counter is paused on every selection, but exposure is reported and counting
        // restarted only while the detector sees the view on screen and it is VISIBLE.
        override fun onPageSelected(position: Int) {
            lastPageSelectTime = System.currentTimeMillis()
            counter.pause()
            if (onScreenDetector.isVisible() && visibility == View.VISIBLE) {
                adapter.getAd(pagerAdapter.getRealPosition(position))?.let { ad ->
                    ad.reportExposure(this@AdBannerView)
                    counter.start(ad.getId())
                    stateListener?.onAdSelected(ad)
                }
            }
        }
    }

    /**
     * Reschedules itself while more than one ad remains; with none it hides the banner, and with
     * exactly one it stops without rescheduling.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            scrollToNext()
            if (adapter.getCount() > 1) {
                postDelayed(this, 5123L)
            } else if (adapter.getCount() == 0) {
                visibility = View.GONE
            }
        }
    }

    private lateinit var adapterListener: AdObserver

    init {
        LayoutInflater.from(context).inflate(R.layout.clad_ad_banner_view, this)
        viewPager = findViewById(R.id.ad_marquee_viewpager)
        viewPager.adapter = pagerAdapter
        viewPager.setViewPagerScrollSpeed(800)
        indicator = findViewById(R.id.ad_marquee_indicator)
        indicator.setViewPager(viewPager)

        viewPager.setTouchListener(object : MyViewPager.TouchListener {
            override fun onTouchDown() = recordTouch()
            // Release is handled the same as a cancelled gesture.
            override fun onTouchUp() {
                onTouchCancel()
            }

            // Example: a page selected at 10000 ms and touched at 12000 ms resumes after 5123 -
            // 2000 = 3123 ms, keeping the 5123 ms rhythm. A touch 4123 ms or more after selection
            // resumes after 1000 ms.
            override fun onTouchCancel() {
                if (adapter.getCount() > 1) {
                    val delayToNext =
                        if ((lastTouchTime - lastPageSelectTime) >= 4123L)
                            1000L
                        else 5123L - lastTouchTime + lastPageSelectTime
                    scheduleAutoScroll(delayToNext)
                }
            }
        })
        viewPager.addOnPageChangeListener(pageChangeListener)

        adapterListener = object :
            AdObserver {
            // True loads the first ad into the current pager view and reports exposure for index 0
            // when on screen. False stops counting and auto-scroll, then rebuilds the pages and
            // refreshes visibility.
            override fun onStateChanged(loop: Boolean) {
                if (loop) {
                    adapter.loadFirstAd(pagerAdapter.currentView)
                    if (onScreenDetector.isVisible()) {
                        adapter.getAd(0)?.also {
                            it.reportExposure(this@AdBannerView)
                            counter.start(it.getId())
                        }
                    }
                } else {
                    counter.cancel()
                    pause()
                    pagerAdapter.notifyDataSetChanged()
                    refresh()
                }
            }
        }
        adapter.addObserver(adapterListener)
    }

    private fun scrollToNext() {
        if (adapter.getCount() > 1) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }
    }

    /**
     * Also used by pause, so stopping the banner cancels any pending auto-scroll and stamps the
     * time that the resume delay is measured from.
     */
    private fun recordTouch() {
        removeCallbacks(autoScrollRunnable)
        lastTouchTime = System.currentTimeMillis()
    }


    /**
     * Pager positions pass through getRealPosition before indexing the adapter.
     */
    override fun getCurrentAd(): AdData? {
        return adapter.getAd(pagerAdapter.getRealPosition(viewPager.currentItem))
    }

    /**
     * Feeds the inherited ads list to the adapter.
     */
    override fun loadAds() {
        adapter.setAds(ads)
    }

    override fun setAds(adData: List<AdData>) {
        adapter.setAds(adData)
    }

    /**
     * Ad count toggles only between GONE and VISIBLE, so an INVISIBLE banner is left as it is.
     * Exposure for the current page is reported only when the view is on screen and the lifecycle
     * is at least STARTED.
     */
    override fun refresh() {
        if (adapter.getCount() == 0) {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        } else {
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
        }

        if (onScreenDetector.isVisible() && lifecycleBinder.isAtLeast(Lifecycle.State.STARTED)) {
            adapter.getAd(pagerAdapter.getRealPosition(viewPager.currentItem))?.also {
                it.reportExposure(this)
                counter.start(it.getId())
            }
        }
        scheduleAutoScroll(5123L)
    }

    override fun pause() {
        super.pause()
        recordTouch()
    }

    /**
     * Does nothing when the view is off screen or before STARTED, leaving any run already posted
     * in place. With one ad or none, swiping is disabled instead of scheduling.
     */
    private fun scheduleAutoScroll(delay: Long) {
        if (onScreenDetector.isVisible() && lifecycleBinder.isAtLeast(Lifecycle.State.STARTED)) {
            if (adapter.getCount() > 1) {
                viewPager.setCanScroll(true)
                removeCallbacks(autoScrollRunnable)
                postDelayed(autoScrollRunnable, delay)
            } else {
                viewPager.setCanScroll(false)
            }
        }
    }

}
