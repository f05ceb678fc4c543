/*
 * A banner that drops in from above, waits, then slides back up, and can be dragged or flung
 * upward to dismiss it. bind fills the views, replaces the CountDownTimer and calls animateShow;
 * the show animation's end starts the timer, and the timer's finish calls animateHide. Touch
 * handling shifts translationY by drag deltas, clamped between -slideDistance and 0, and on
 * release picks a hide, a snap back or a timer restart through animateTo. isEnabled acts as a
 * lock: animations set it false, and onTouchEvent then ignores touches.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.TaskInfo
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.math.abs

class CITitlePushView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) :
    LinearLayout(context, attrs, defStyle) {

    private lateinit var pushLayout: RelativeLayout

    private lateinit var titlePushIconIv: ImageView
    private lateinit var titlePushTitleTv: TextView
    private lateinit var titlePushContentTv: TextView
    private lateinit var titlePushLinkTv: TextView

    private var showAnimator: ValueAnimator? = null

    private var hideAnimator: ValueAnimator? = null

    /**
     * Positive pixel limit for an upward drag; trackTouchMove stops lowering translationY once it
     * reaches -slideDistance. Set to 80dp in initViews.
     */
    private var slideDistance = 0

    /**
     * 拖动建立时记录一下最近一次位移的位置
     */
    private var lastTouchY = 0f

    /**
     * 是否正在拖动下的标志
     */
    private var dragging = false

    /**
     * Obtained on ACTION_DOWN and recycled on UP or CANCEL, so it is null between gestures, which
     * is why onTouchEvent uses safe calls on it.
     */
    private var velocityTracker: VelocityTracker? = null

    private var activePointerId = 0

    /**
     * Both fling limits come from ViewConfiguration in pixels per second, matching
     * computeCurrentVelocity(1000, ...) in onTouchEvent.
     */
    private var minFlingVelocity = 0

    private var maxFlingVelocity = 0

    /**
     * Created only in bind: a 3 s countdown that hides the banner if it is still visible. It
     * starts when the show or a snap back ends, or when a drag is released at rest, and is
     * cancelled on touch down and detach.
     */
    private lateinit var timer: CountDownTimer

    init {
        initViews()
    }

    /**
     * Reuses an existing tracker, clearing samples left from an earlier gesture.
     */
    private fun resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker!!.clear()
        }
    }

    private fun recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker!!.recycle()
            velocityTracker = null
        }
    }

    /**
     * The animator runs 0..disY and sets translationY to value minus disY, moving the view from
     * -80dp to 0; at value 30dp translationY is -50dp. It is built once and reused, so its 2000 ms
     * delay and 800 ms duration apply to every show.
     */
    private fun animateShow() {
        val disY = DensityUtils.dp2px(80f)
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofInt(0, disY)
            showAnimator!!.addUpdateListener { animation ->
                translationY =
                    (animation.animatedValue as Int - disY).toFloat()
            }
            showAnimator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Touches are accepted only once the banner is fully in place, and the
                    // auto-hide countdown begins from that point.
                    isEnabled = true
                    timer.start()
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    visibility = VISIBLE
                    isEnabled = false
                }
            })
            showAnimator!!.interpolator = LinearInterpolator()
            showAnimator!!.duration = 800
            showAnimator!!.startDelay = 2000
        }
        showAnimator!!.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Cancelling here stops animator listeners from restarting the timer or changing visibility
     * after the view leaves the window; the isInitialized check covers a view that was never
     * bound.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
        showAnimator?.cancel()
        hideAnimator?.cancel()
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Returning false while an animation runs keeps a touch from fighting the animator over
        // translationY.
        if (!isEnabled) {
            return false
        }

        val actionMasked = event.action and MotionEvent.ACTION_MASK
        when (actionMasked) {
            // A press cancels the countdown and any running hide, so the drag takes over from the
            // current position.
            MotionEvent.ACTION_DOWN -> {
                //先上下滑动处理
                dragging = true
                activePointerId = event.getPointerId(0)
                lastTouchY = event.rawY
                timer.cancel()
                resetVelocityTracker()
                velocityTracker?.addMovement(event)
                // lastTouchY was just set from this same event, so dy is 0 and this call moves
                // nothing.
                trackTouchMove(event)
                if (hideAnimator != null && hideAnimator!!.isRunning) {
                    hideAnimator!!.cancel()
                }
            }

            MotionEvent.ACTION_MOVE -> if (dragging) {
                velocityTracker?.addMovement(event)
                trackTouchMove(event)
            }

            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    dragging = false
                    trackTouchMove(event)
                    // Velocity is in pixels per second, capped at maxFlingVelocity.
                    velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    activePointerId = event.getPointerId(event.pointerCount - 1)
                    velocityTracker?.getYVelocity(activePointerId)?.toInt()?.let { initialVelocityY ->
                        if (abs(initialVelocityY) > minFlingVelocity && initialVelocityY < 0) {
                            animateTo(height - y, true, ((height - y) / initialVelocityY).toInt())
                            recycleVelocityTracker()
                            return true
                        }
                    }

                    // Without a fling, a view pulled up by more than half its height hides;
                    // otherwise it animates back. With height 200, y -120 hides, while y -60 calls
                    // animateTo(60, false, 0), moving translationY from -60 back to 0. At y 0 or
                    // below, only the timer restarts.
                    if (y < 0) {
                        if (-y > height / 2) {
                            animateTo(height - y, true, 0)
                        } else {
                            animateTo(-y, false, 0)
                        }
                    } else {
                        timer.start()
                    }
                }
                recycleVelocityTracker()
            }

            // A cancelled gesture never hides; it snaps back or restarts the countdown.
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    if (y < 0) {
                        animateTo(-y, false, 0)
                    } else {
                        timer.start()
                    }
                }
                recycleVelocityTracker()
            }

        }
        return true
    }

    /**
     * Content is inflated into this LinearLayout, and the view stays GONE until bind's show
     * animation makes it visible.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.clinfo_widget_title_push, this)
        pushLayout = findViewById(R.id.title_push_rl)
        titlePushIconIv = findViewById(R.id.title_push_icon)
        titlePushTitleTv = findViewById(R.id.title_push_title_tv)
        titlePushContentTv = findViewById(R.id.title_push_content_tv)
        titlePushLinkTv = findViewById(R.id.title_push_link_tv)
        val conf = ViewConfiguration.get(context)

        minFlingVelocity = conf.scaledMinimumFlingVelocity
        maxFlingVelocity = conf.scaledMaximumFlingVelocity
        slideDistance = DensityUtils.dp2px(80f)

        visibility = GONE
    }

    /**
     * Each bind shows the banner again. Any earlier timer is cancelled before being replaced, so
     * an older countdown cannot hide the new content.
     */
    fun bind(model: TaskInfo) {

        ViewUtils.showImage(titlePushIconIv, model.icon)
        titlePushLinkTv.setOnClickListener { ViewUtils.openUrl(context, model.button_link) }

        titlePushContentTv.text = model.prize
        titlePushTitleTv.text = model.title

        if (::timer.isInitialized) {
            timer.cancel()
        }
        // onTick is empty; only onFinish acts, 3000 ms after start.
        timer = object : CountDownTimer(3000L, 1000L) {
            override fun onFinish() {
                if (visibility == View.VISIBLE) {
                    animateHide()
                }
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
        animateShow()
    }

    /**
     * height is captured only when the animator is first built. The value 0..height maps to
     * translationY 0..-height over 1 s, and the view ends GONE. isEnabled stays false afterwards
     * until a later show's end sets it true.
     */
    private fun animateHide() {
        if (visibility == View.GONE) {
            return
        }
        val disY = height
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofInt(0, disY)
            hideAnimator!!.addUpdateListener { animation -> translationY = -(animation.animatedValue as Int).toFloat() }
            hideAnimator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    isEnabled = false
                }
            })
            hideAnimator!!.interpolator = LinearInterpolator()
            hideAnimator!!.duration = 1000
        }
        hideAnimator!!.start()
    }

    /**
     * 拖动上滑动作
     */
    private fun trackTouchMove(event: MotionEvent) {
        val dy = lastTouchY - event.rawY
        if (abs(dy) > 1) {
            translationY = if (dy > 0) {
                if (translationY <= -slideDistance) {
                    (-slideDistance).toFloat()
                } else {
                    translationY - dy
                }
            } else {
                if (translationY >= 0) {
                    0f
                } else {
                    minOf(translationY - dy, 0f)
                }
            }
            lastTouchY = event.rawY
        }
    }

    /**
     * When hiding, translationY goes from 0 to -distance and the view then becomes GONE; otherwise
     * it goes from -distance to 0 and the timer restarts. A duration of 0 or less falls back to
     * 300 ms, and touches are disabled while it runs.
     */
    private fun animateTo(distance: Float, hide: Boolean, duration: Int) {
        val v = ValueAnimator.ofFloat(0f, distance)
        if (hide) {

            v.addUpdateListener { valueAnimator -> translationY = -(valueAnimator.animatedValue as Float) }

        } else {
            v.addUpdateListener { animation -> translationY = (animation.animatedValue as Float) - distance }
        }

        v.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isEnabled = true
                if (!hide) {
                    timer.start()
                } else {
                    visibility = View.GONE
                }

            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                isEnabled = false
            }
        })
        v.interpolator = LinearInterpolator()
        v.duration = if (duration > 0) duration.toLong() else 300L
        v.start()
    }
}
