/*
 * Base for trackers that watch a view and report its on-screen transitions to a VisibilityListener
 * through four abstract operations.
 */
package com.dratetia.support.ad.utils.visibility

import android.view.View

abstract class ViewVisibilityTracker(
    private val target: View,
    protected val listener: VisibilityListener
) {

    abstract fun start()

    abstract fun checkVisibility()

    abstract fun isVisible(): Boolean

    abstract fun reset()
}
