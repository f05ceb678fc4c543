/*
 * Ties a view's visibility to an animation. The view becomes VISIBLE when the animation starts
 * and, only when hiding, GONE when it ends, while cancel and repeat do nothing.
 */
package cn.branonex.newenergycar.ui.cartype

import android.animation.Animator
import android.view.View

class VisibilityAnimatorListener(private val view: View, private val show: Boolean) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        if (!show) {
            view.visibility = View.GONE
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
