/*
 * A ViewPager that moves to the next page every `duration` milliseconds through a Handler callback
 * that reposts itself. It pauses while a finger is down and resumes on release. Attaching to a
 * window starts the loop, and detaching stops it. At construction, reflection replaces the pager's
 * internal scroller with a DurationScroller, so the page-change animation can be scaled later.
 */
package cn.branonex.newenergycar.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager

open class AutoViewPager : ViewPager {

    /**
     * Set only when the reflective swap succeeds; while it is null, setScrollDurationFactor does
     * nothing.
     */
    private var scroller: DurationScroller? = null
    /**
     * Delay in milliseconds between automatic advances. It is read at each post, so a change
     * applies from the next scheduled step.
     */
    var duration: Long = 5000

    private val handler = Handler()
    var downUpListener: DownUpListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initScroller(context)
    }

    private fun initScroller(context: Context) {
        replaceScroller()
    }

    // 通过反射把 ViewPager 的 mScroller 换成可调节时长的 Scroller
    private fun replaceScroller() {
        try {
            // mScroller is the instance field ViewPager animates with. sInterpolator is static, so
            // it is read with a null receiver.
            val mScrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            mScrollerField.setAccessible(true)

            val sInterpolatorField = ViewPager::class.java
                .getDeclaredField("sInterpolator")
            sInterpolatorField.setAccessible(true)

            scroller = DurationScroller(
                context,
                sInterpolatorField[null] as Interpolator
            )
            mScrollerField[this] = scroller

            mScrollerField.setAccessible(false)
            sInterpolatorField.setAccessible(false)

        } catch (e: Exception) {
        }

    }

    private fun postNextPage() {
        // Clearing first keeps at most one step pending. A release reaches both touch handlers and
        // calls startAutoPlay twice; each call restarts the delay instead of adding a second loop.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            setCurrentItem(currentItem + 1, true)
            postNextPage()
        }, duration)
    }

    fun stopAutoPlay() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoPlay()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                downUpListener?.onTouchDown()
                stopAutoPlay()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downUpListener?.onTouchUp()
                startAutoPlay()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // Release is handled here as well because, once the pager has taken over a drag, later
        // events reach onTouchEvent without passing through onInterceptTouchEvent.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downUpListener?.onTouchUp()
                startAutoPlay()
            }
        }
        return super.onTouchEvent(ev)
    }

    fun setScrollDurationFactor(scrollFactor: Double) {
        // Passed on to the replaced scroller.
        scroller?.setScale(scrollFactor)
    }


    interface DownUpListener {
        fun onTouchDown()
        fun onTouchUp()
    }

    fun startAutoPlay() {
        postNextPage()
    }
}
