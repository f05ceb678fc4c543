/*
 * Scroller that ignores the duration callers pass and runs every scroll over one stored duration,
 * which setDuration must set before scrolls start.
 */
package com.dratetia.support.ad.utils

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class FixedDurationScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {

    /**
     * Milliseconds used for each scroll; zero until setDuration is called.
     */
    private var duration = 0

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }

}
