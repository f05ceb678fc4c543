/*
 * A Transition that animates a view's top and bottom between its captured start and end layout
 * bounds. The top is driven through a ValueAnimator whose updates also move the top of an
 * UndergroundDrawable background. The bottom is driven through the view's bottom property. Both
 * run together with the transition's duration and interpolator. While the set runs, the drawable
 * is flagged as animating, and the listeners are removed afterwards.
 */
package com.dratetia.support.ad.transition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Build
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.dratetia.support.ad.view.UndergroundDrawable

/**
 * 底迹切换动画
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class UndergroundImageTransition : Transition() {

    private fun captureBounds(transitionValues: TransitionValues) {
        val view = transitionValues.view
        // Bounds are skipped only when the view is not laid out, is GONE and has zero height;
        // parent-relative coordinates are stored.
        if (view.isLaidOut || view.visibility != View.GONE || view.height != 0) {
            val bounds = Rect(view.left, view.top, view.right, view.bottom)
            transitionValues.values.put(PROPNAME_BOUNDS, bounds)
        }
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        captureBounds(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureBounds(transitionValues)
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        if (startValues == null || endValues == null) {
            return null
        }
        val startVals = startValues.values
        val endVals = endValues.values
        // If either capture lacks a Rect, there is no animator.
        val start = startVals[PROPNAME_BOUNDS] as? Rect ?: return null
        val end = endVals[PROPNAME_BOUNDS] as? Rect ?: return null
        val view = endValues.view
        val sceneHeight = sceneRoot.height
        val animatorSet = AnimatorSet()
        // A negative start top is clamped to 0, so a top of -40 animates from 0.
        val animatorTop = ValueAnimator.ofInt(if (start.top < 0) 0 else start.top, end.top).apply {
            addUpdateListener(TopUpdateListener(view))
            addListener(AnimatorEndCleaner(this))
        }
        // The start bottom is capped at the scene height; with a height of 1920, a bottom of 2000
        // starts from 1920.
        val animatorBottom = ObjectAnimator.ofInt(view, "bottom", if (start.bottom < sceneHeight) start.bottom else sceneHeight, end.bottom)
        animatorSet.playTogether(animatorTop, animatorBottom)
        animatorSet.duration = duration
        animatorSet.interpolator = interpolator
        animatorSet.addListener(UndergroundAnimationListener(view))
        return animatorSet
    }

    private class TopUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val top = animation.animatedValue as Int
            // The top is set directly on each frame, together with the drawable's top, so the
            // background follows the moving edge.
            view.top = top
            val background = view.background
            if (background is UndergroundDrawable) {
                background.updateTop(top)
            }
        }
    }

    private class UndergroundAnimationListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            val background = view.background
            if (background is UndergroundDrawable) {
                background.setAnimating(false)
            }
            // All listeners are dropped from the set once it ends, so they do not keep the view
            // referenced.
            animation?.removeAllListeners()
        }

        override fun onAnimationStart(animation: Animator?) {
            val background = view.background
            if (background is UndergroundDrawable) {
                background.setAnimating(true)
            }
        }
    }

    private class AnimatorEndCleaner(private val valueAnimator: ValueAnimator) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            // Clears the top animator's own update and end listeners when it finishes, releasing
            // its TopUpdateListener and view reference.
            valueAnimator.removeAllUpdateListeners()
            valueAnimator.removeAllListeners()
        }
    }

    companion object {
        private const val PROPNAME_BOUNDS = "clad:undergroundImage:bounds"
    }

}
