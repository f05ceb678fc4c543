/*
 * Plays a one-time swipe-up hint. On the first show a SharedPreferences flag is cleared, the hint
 * view bounces through a repeating reverse animation, and the double-click view appears for three
 * seconds. The hint view is hidden when the animator ends or when dismiss cancels it.
 */
package com.dratetia.libries.clvideolist

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.dratetia.support.clutils.util.DensityUtils

/**
 * @description 控制向上滑动引导logo
 */
class UpGuideController(private val doubleClickView: View, private val upguide: View, private val context: Context) : Animator.AnimatorListener {

    private val animator: ObjectAnimator

    init {
        // Built once; this class is the listener, so onAnimationEnd hides upguide after every run.
        animator = ObjectAnimator.ofFloat(upguide, "translationY", 0f, DensityUtils.dp2pxFloat(12f))
        animator.addListener(this)
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        upguide.visibility = View.GONE
    }

    fun show() {
        // 首发引导逻辑
        if (shouldShowGuide()) {
            markGuideShown()
            upguide.visibility = View.VISIBLE
            animator.duration = 500
            animator.interpolator = AccelerateInterpolator()
            // Six repeats in REVERSE mode give seven 500 ms passes, about 3.5 s, ending at the
            // 12dp offset before the view is hidden.
            animator.repeatCount = 6
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()

            hideAfterDelay()
        }
    }

    fun dismiss() {
        // Cancelling also delivers onAnimationEnd, which hides upguide too.
        animator.cancel()
        upguide.visibility = View.GONE
        hideDoubleClick()
    }

    /**
     * Defaults to true, so the guide shows whenever the flag was never written.
     */
    private fun shouldShowGuide() = context.getSharedPreferences(COMMON_NAME, Context.MODE_PRIVATE).getBoolean(GUIDE_SHOW_NEW, true)

    private fun markGuideShown() {
        context.getSharedPreferences(COMMON_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(GUIDE_SHOW_NEW, false)
                .apply()
    }

    fun hideDoubleClick() {
        doubleClickView.visibility = View.GONE
    }

    private fun hideAfterDelay() {
        doubleClickView.visibility = View.VISIBLE
        //引导最多显示3秒
        Handler().postDelayed({
            doubleClickView.visibility = View.GONE
        }, 3000)
    }

    companion object UpGuideCompanion {
        private const val GUIDE_SHOW_NEW = "guide_show_new"
        private const val COMMON_NAME = "video_common_pre"
    }
}
