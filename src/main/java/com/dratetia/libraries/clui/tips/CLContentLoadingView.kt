/*
 * Shows a looping animated vector spinner in an image view, with a delayed appearance and a
 * minimum visible time. showLoading() posts showRunnable after showDelay. If the view is still not
 * hidden when it runs, it records showStartTime, makes the view visible and starts the drawable.
 * hide() hides at once if the spinner never appeared or has been visible for at least minShowTime;
 * otherwise it posts hideRunnable for the time left. The public calls, both runnables and the
 * attach/detach hooks all share the hidden, showScheduled, hideScheduled and showStartTime fields.
 * Every post and cancel uses the main-looper Handler below API 24 and the view's own queue
 * otherwise.
 */
package com.dratetia.libraries.clui.tips

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.dratetia.libraries.clui.R
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * 自定义的LoadingView，用来显示加载View
 * 调用showLoading()后延迟显示
 * 调用hide()时，如已显示时长不足最短显示时长则延迟隐藏，否则立即停止加载动画并隐藏
 */
class CLContentLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 延迟隐藏Loading
     */
    private val hideRunnable = Runnable {
        hideScheduled = false
        // Going back to -1 marks the spinner as not shown, which hide() and onAttachedToWindow()
        // read as never having become visible.
        showStartTime = -1
        visibility = View.GONE
        stopAnimation()
    }

    /**
     * 延迟显示Loading
     */
    private val showRunnable = Runnable {
        showScheduled = false
        // Checking hidden means the spinner appears only if no hide() or reset() came after
        // showLoading().
        if (!hidden) {
            // The visible-time clock starts here and not in showLoading(), so the show delay does
            // not count toward minShowTime.
            showStartTime = System.currentTimeMillis()
            visibility = View.VISIBLE
            startAnimation()
        }
    }

    /**
     * 至少显示的时长，毫秒
     */
    private val minShowTime:Long = 500
    /**
     * 显示前的延迟时间，毫秒
     */
    private val showDelay:Long = 500

    /**
     * Used below API 24 to restart the drawable from the view's queue instead of from inside the
     * end callback.
     */
    private val startRunnable:Runnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable{
            loadingDrawable.start()
        }
    }

    /**
     * Restarts the drawable each time it ends so the spinner loops; it is registered only between
     * startAnimation() and stopAnimation().
     */
    private val animationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                loadingDrawable.start()
            }else {
                // API 24 以下通过post重新启动动画
                post(startRunnable)
            }
        }

    }

    /**
     * 延迟刷新的Handler
     */
    private val delayedHandler: Handler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }

    /**
     * 是否使用handle执行延迟刷新逻辑（API 24 以下）
     */
    private val useDelayedHandler = Build.VERSION.SDK_INT < 24

    /**
     * create() returns null if the resource cannot be loaded, and the !! then makes construction
     * throw.
     */
    private val loadingDrawable: AnimatedVectorDrawableCompat =
        AnimatedVectorDrawableCompat.create(context, R.drawable.clui_svg_anim_loading)!!
    /**
     * 开始显示Loading的时间
     * 用来实现至少显示依赖变量
     */
    private var showStartTime: Long = -1

    /**
     * 标记当前状态是不是隐藏状态
     */
    private var hidden = true

    /**
     * 标记Loading提前隐藏的Runnable是否已经提交
     */
    private var hideScheduled: Boolean = false

    /**
     * 标记Loading延迟显示的Runnable是否已经提交
     */
    private var showScheduled: Boolean = false

    init {
        setImageDrawable(loadingDrawable)
        setBackgroundResource(R.drawable.clui_shape_loading_bg)
        val padding = DensityUtils.dp2px(8f)
        setPadding(padding,padding,padding,padding)
        // Outside the layout editor the view starts hidden and appears only through showLoading();
        // in the editor it stays visible for preview.
        if (!isInEditMode) {
            visibility = View.GONE
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the animation that detaching stopped, but only if the view is meant to be
        // showing. If a delayed show was dropped on detach, it is posted again and starts it.
        if (!hidden && !showScheduled) {
            if (showStartTime == -1L) {
                postCallback(showRunnable, showDelay)
                showScheduled = true
            } else {
                startAnimation()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending show or hide runnables are dropped so they never act on a detached view; a
        // pending hide is applied at once.
        cancelPendingCallbacks()
        showScheduled = false
        if (hideScheduled) hideRunnable.run()
        stopAnimation()
    }


    /**
     * 延迟显示
     */
    @Synchronized
    fun showLoading() {
        // Resetting the start time means a spinner already on screen counts as not shown if hide()
        // arrives before the newly posted showRunnable runs.
        showStartTime = -1
        hidden = false
        cancelCallback(hideRunnable)
        hideScheduled = false
        // A repeated call while a show is pending does not push the delay back; the first post
        // stands.
        if (!showScheduled) {
            postCallback(showRunnable, showDelay)
            showScheduled = true
        }
    }

    /**
     * 重置
     */
    @Synchronized
    fun reset(){
        hidden = true
        cancelPendingCallbacks()
        showScheduled = false
        hideScheduled = false
        stopAnimation()
        showStartTime = -1
        visibility = View.GONE
    }

    /**
     * 隐藏Loading
     */
    @Synchronized
    fun hide() {
        hidden = true
        cancelCallback(showRunnable)
        showScheduled = false
        // Example: shown at 1000 ms and hidden at 1200 ms gives showTime 200, so hideRunnable is
        // posted for 500 - 200 = 300 ms. When showStartTime is -1 this difference has no meaning,
        // and the -1 check handles that case.
        val showTime = System.currentTimeMillis() - showStartTime
        if (showTime >= minShowTime || showStartTime == -1L) {
            // 已显示时长大于至少显示时长
            // 则立即停止
            visibility = View.GONE
            stopAnimation()
        } else {
            // 已显示时长小于至少显示时长
            // 则延迟停止
            if (!hideScheduled) {
                postCallback(hideRunnable, minShowTime - showTime)
                hideScheduled = true
            }
        }
    }

    /**
     * 取消所有的延迟执行的回调
     */
    private fun cancelPendingCallbacks() {
        // Removal must use the same queue that postCallback() used, or it finds nothing to remove.
        if (useDelayedHandler) {
            delayedHandler.removeCallbacks(hideRunnable)
            delayedHandler.removeCallbacks(showRunnable)
        } else {
            removeCallbacks(hideRunnable)
            removeCallbacks(showRunnable)
        }
    }

    private fun startAnimation() {
        // The callback is registered before start so that the end of the first cycle already
        // triggers a restart.
        loadingDrawable.registerAnimationCallback(animationCallback)
        loadingDrawable.start()
    }

    private fun stopAnimation() {
        loadingDrawable.unregisterAnimationCallback(animationCallback)
        loadingDrawable.stop()
    }


    private fun cancelCallback(runnable: Runnable){
        if (useDelayedHandler){
            delayedHandler.removeCallbacks(runnable)
        }else {
            removeCallbacks(runnable)
        }
    }


    private fun postCallback(runnable: Runnable,delay:Long){
        if (useDelayedHandler){
            delayedHandler.postDelayed(runnable, delay)
        }else {
            postDelayed(runnable, delay)
        }
    }


}
