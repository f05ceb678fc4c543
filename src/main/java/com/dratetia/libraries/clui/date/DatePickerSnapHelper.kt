/*
 * Snaps a vertical month list so an item's top edge lines up with the list's top padding, built on
 * PagerSnapHelper. findSnapView picks the item to settle on after a drag, findTargetSnapPosition
 * picks one after a fling, and calculateDistanceToFinalSnap turns the chosen view into a
 * vertical-only scroll. Snapping stops once the last item is fully visible, so the end of the list
 * can rest unaligned.
 */
package com.dratetia.libraries.clui.date

import android.graphics.PointF
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class DatePickerSnapHelper : PagerSnapHelper() {

    private var orientationHelper: OrientationHelper? = null

    /**
     * x stays 0; a positive y scrolls forward, raising the item up to the start padding.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = IntArray(2) { 0 }
        out[1] = distanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager))
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // When the last item is fully visible, no snap view is returned and the list stays
            // where it stopped.
            val offset = lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1
            val targetView = layoutManager.findViewByPosition(firstVisibleItemPosition)
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION || offset) return null

            val vertical = getVerticalHelper(layoutManager)
            // If less than half of the first item still shows, snap to the next one; a 600 px
            // month whose bottom is at 250 px gives way to the following month.
            return if (vertical.getDecoratedEnd(targetView) < vertical.getDecoratedMeasurement(targetView) / 2 ||
                vertical.getDecoratedEnd(targetView) <= 0) {
                if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1) {
                    null
                } else {
                    layoutManager.findViewByPosition(firstVisibleItemPosition + 1)
                }
            } else {
                targetView
            }
        }
        // Other layout managers fall back to PagerSnapHelper's choice of view.
        return super.findSnapView(layoutManager)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION

        var closestBefore: View? = null
        // distanceBefore tracks the nearest child at or above the start, distanceAfter the nearest
        // at or below it; a child exactly at the start (0) counts as both.
        var distanceBefore = Int.MIN_VALUE
        var closestAfter: View? = null
        var distanceAfter = Int.MAX_VALUE

        for (index in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(index) ?: continue
            val distance = distanceToStart(layoutManager, child, getVerticalHelper(layoutManager))

            if (distance <= 0 && distance > distanceBefore) {
                distanceBefore = distance
                closestBefore = child
            }

            if (distance >= 0 && distance < distanceAfter) {
                distanceAfter = distance
                closestAfter = child
            }
        }

        val forwardFling = isForwardFling(layoutManager, velocityX, velocityY)
        if (forwardFling && closestAfter != null) return layoutManager.getPosition(closestAfter)
        if (!forwardFling && closestBefore != null) return layoutManager.getPosition(closestBefore)

        // If the wanted side has no child, step one item from the other side, reversed for reverse
        // layouts, returning NO_POSITION if that falls outside 0 until itemCount.
        val visibleView = if (forwardFling) closestBefore else closestAfter
        if (visibleView != null) {
            val direction = if (isReverseLayout(layoutManager)) {
                if (forwardFling) -1 else 1
            } else {
                if (forwardFling) 1 else -1
            }
            val adjustedPosition = layoutManager.getPosition(visibleView) + direction
            if (adjustedPosition in 0 until itemCount) {
                return adjustedPosition
            }
        }

        return RecyclerView.NO_POSITION
    }



    private fun distanceToStart(layoutManager: RecyclerView.LayoutManager, target: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(target) - helper.startAfterPadding
    }

    private fun isForwardFling(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Boolean {
        return if (layoutManager.canScrollHorizontally()) velocityX > 0 else velocityY > 0
    }

    private fun isReverseLayout(layoutManager: RecyclerView.LayoutManager): Boolean {
        val itemCount = layoutManager.itemCount
        if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            val vectorProvider = layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider
            // A negative component toward the last item means the layout is reversed; without a
            // vector it counts as not reversed.
            val vectorForEnd: PointF? = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
            if (vectorForEnd != null) {
                return vectorForEnd.x < 0f || vectorForEnd.y < 0f
            }
        }
        return false
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // The helper is bound to the first layout manager passed in and reused for every later
        // call.
        var helper = orientationHelper
        if (helper == null) {
            helper = OrientationHelper.createVerticalHelper(layoutManager)
            orientationHelper = helper
        }
        return helper
    }
}
