package com.dratetia.support.ad.view

import android.graphics.drawable.Drawable

/**
 * A background that stays put on screen while the view it backs moves ("underground" image):
 * the transitions tell it the view's current top, and whether an animation is running.
 */
abstract class UndergroundDrawable : Drawable() {

    /** the backed view's top, in its parent, during an animation */
    protected var viewTop: Int = 0
        private set

    protected var animating: Boolean = false
        private set

    fun updateTop(top: Int) {
        viewTop = top
        invalidateSelf()
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
        invalidateSelf()
    }
}
