/*
 * Turns RecyclerView scroll events into page callbacks based on the SnapHelper's snap position.
 * onScrolled reports every scroll frame through onPageScrolled. onPageSelected fires from
 * notifySnapped only when the list goes idle, behavior has the idle flag set, and the snapped
 * position differs from currentPosition.
 */
package com.dratetia.libries.clvideolist.helper

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class SnapOnScrollListener(private val snapHelper: SnapHelper, @Behavior private var behavior: Int, private var listener: PageChangeListener?) : RecyclerView.OnScrollListener() {

    /**
     * Last settled page, starting at NO_POSITION, and compared against on every idle notification.
     */
    private var currentPosition: Int = RecyclerView.NO_POSITION;

    companion object {
        const val NOTIFY_ON_SCROLL: Int = 0x0
        const val NOTIFY_ON_SCROLL_STATE_IDLE: Int = 0x1
    }

    annotation class Behavior

    private fun notifySnapped(view: RecyclerView) {
        val position = snapHelper.getSnapPosition(view)
        val changed: Boolean = currentPosition != position
        if (changed) {
            listener?.onPageSelected(position)
            currentPosition = position
        }
    }
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior and NOTIFY_ON_SCROLL_STATE_IDLE == NOTIFY_ON_SCROLL_STATE_IDLE &&
                newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifySnapped(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        //NOTIFY_ON_SCROLL 为 0，此条件恒成立
        if (behavior and NOTIFY_ON_SCROLL == NOTIFY_ON_SCROLL) {
            val snapPosition = snapHelper.getSnapPosition(recyclerView)
            listener?.onPageScrolled(snapPosition)
            val changed: Boolean = currentPosition != snapPosition
            // Updating the position here when dy is 0 means that position is not reported again by
            // onPageSelected once the list goes idle.
            if (dy == 0 && changed) {
                currentPosition = snapPosition
            }
        }
    }
}
