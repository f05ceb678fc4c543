/*
 * A Visibility transition that slides appearing views in from an edge and slides disappearing
 * views out to one. Capture stores each view's screen bounds. onAppear and onDisappear use those
 * bounds to work out the vertical offset. createSlideAnimator then animates translation along a
 * straight vertical path and restores translationY when the transition ends.
 */
package com.dratetia.support.ad.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Path
import android.graphics.Rect
import android.os.Build
import android.transition.Transition
import android.transition.TransitionValues
import android.transition.Visibility
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class PieceSlideTransition : Visibility() {

    /**
     * Scratch array reused by computeSlideOffset for the scene root's screen position;
     * captureBounds uses its own array.
     */
    private val location = IntArray(2)

    private fun computeSlideOffset(sceneRoot: ViewGroup, inRect: Rect, view: View): Float {
        sceneRoot.getLocationOnScreen(location)
        val sceneTop = location[1]
        val epicenter = epicenter
        // Without an epicenter, the reference line is the scene root's vertical centre on screen,
        // shifted by its rounded translationY.
        val epicenterY = if (epicenter == null) {
            (sceneTop + sceneRoot.height / 2.0f + Math.round(sceneRoot.translationY)).toInt()
        } else {
            epicenter.centerY()
        }
        // Views centred below the reference line go to the bottom edge and the others go to the
        // top.
        val top = inRect.centerY() - epicenterY > 0
        // The bottom case places the view's top at the scene root's bottom on screen. For example,
        // with scene top 100, height 1000 and view top 800, the offset is 300, which moves the top
        // to 1100. The other case moves the view's bottom to screen y 0.
        return if (top) view.translationY + sceneTop + sceneRoot.height - inRect.top else view.translationY - inRect.bottom
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        super.captureEndValues(transitionValues)
        captureBounds(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        super.captureStartValues(transitionValues)
        captureBounds(transitionValues)
    }

    override fun onAppear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        if (endValues == null) {
            return null
        }
        val inRect = endValues.values[PROPNAME_SCREEN_BOUNDS] as Rect
        val initialY = view.translationY
        val y = computeSlideOffset(sceneRoot, inRect, view)
        // Appearing views start at the edge offset and end at their current translation.
        return createSlideAnimator(view, y, initialY)
    }

    override fun onDisappear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        if (startValues == null) {
            return null
        }
        val inRect = startValues.values[PROPNAME_SCREEN_BOUNDS] as Rect
        val initialY = view.translationY
        val y = computeSlideOffset(sceneRoot, inRect, view)
        // Disappearing views run the other way, ending at the offset.
        return createSlideAnimator(view, initialY, y)
    }

    private fun captureBounds(values: TransitionValues) {
        val view = values.view
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        values.values[PROPNAME_SCREEN_BOUNDS] = Rect(location[0], location[1],
                location[0] + view.width, location[1] + view.height)
    }

    private fun createSlideAnimator(view: View, startY: Float, endY: Float): Animator {
        val path = Path()
        path.moveTo(view.translationX, startY)
        path.lineTo(view.translationX, endY)
        // The path's x and y drive TRANSLATION_X and TRANSLATION_Y together, so x stays fixed
        // while y moves.
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path)
        animator.duration = duration
        animator.interpolator = interpolator
        val listener = object : TransitionListener {

            // Read when the listener is built, before the animator runs, so it holds the
            // translation from before the slide.
            private val origY = view.translationY

            override fun onTransitionEnd(transition: Transition) {
                view.translationX = view.translationX
                // Resets translationY when the transition ends, so a view that slid out does not
                // keep its offset.
                view.translationY = origY
                // The listener unregisters itself, so each call to createSlideAnimator adds
                // exactly one listener per run.
                removeListener(this)
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {}

        }
        addListener(listener)
        return animator
    }

    companion object {
        private const val PROPNAME_SCREEN_BOUNDS = "clad:pieceSlide:bounds"
    }
}
