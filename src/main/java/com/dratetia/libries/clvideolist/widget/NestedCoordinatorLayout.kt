/*
 * Makes a CoordinatorLayout both a nested-scrolling parent for its children's behaviors and a
 * nested-scrolling child of its own parent, so one gesture can drive behaviors inside it and a
 * scrolling container outside it. Each incoming nested-scroll callback goes first to super, where
 * the behaviors react, and then the same values are sent upward through a
 * NestedScrollingChildHelper. For pre-scroll, the two consumptions are summed into the caller's
 * array. The typed callbacks and the older overloads without a type follow the same pattern.
 */
package com.dratetia.libries.clvideolist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper

class NestedCoordinatorLayout(context: Context, attrs: AttributeSet?, defStyle: Int) :
    CoordinatorLayout(context, attrs, defStyle),
    NestedScrollingChild {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)


    /**
     * Holds the link to the outer nested-scrolling parent; every NestedScrollingChild method here
     * delegates to it.
     */
    private var mChildHelper: NestedScrollingChildHelper

    init {
        mChildHelper = NestedScrollingChildHelper(this)
        // Must follow the helper assignment, since this setter is overridden to write into
        // mChildHelper.
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedFling(
            velocityX: Float,
            velocityY: Float,
            consumed: Boolean
    ): Boolean {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
            dx: Int,
            dy: Int, consumed: IntArray?, offsetInWindow: IntArray?
    ): Boolean {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            offsetInWindow: IntArray?
    ): Boolean {
        return mChildHelper
                .dispatchNestedScroll(
                        dxConsumed,
                        dyConsumed,
                        dxUnconsumed,
                        dyUnconsumed,
                        offsetInWindow
                )
    }

    override fun hasNestedScrollingParent(): Boolean {
        return mChildHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return mChildHelper.isNestedScrollingEnabled
    }

    /**
     * dispatchNestedFling sits left of ||, so the outer parent always hears the fling even when
     * behaviors handled it; the result is true if either one did.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // First let the behaviors handle it
        val handled = super.onNestedFling(target, velocityX, velocityY, consumed)

        // Now pass it up to the nested scrolling parent
        return dispatchNestedFling(velocityX, velocityY, consumed) || handled
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // First let the behaviors handle it
        val handled = super.onNestedPreFling(target, velocityX, velocityY)

        // Now pass it up to the nested scrolling parent
        return dispatchNestedPreFling(velocityX, velocityY) || handled
    }

    override fun onNestedPreScroll(
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
    ) {
        // Let the behaviors consume first, then add what the nested scrolling parent consumes
        val superConsumed = Array(2) { IntArray(2) }
        // Behaviors write into superConsumed[0] and the outer parent into superConsumed[1], and
        // both are offered the same dx and dy; with dy 50, behaviors taking 30 and the parent
        // taking 20, consumed[1] becomes 50.
        super.onNestedPreScroll(target, dx, dy, superConsumed[0], type)

        // offsetInWindow is null, so any window shift caused by the parent's scroll is not
        // reported back.
        dispatchNestedPreScroll(dx, dy, superConsumed[1], null)

        consumed[0] = superConsumed[0][0] + superConsumed[1][0]
        consumed[1] = superConsumed[0][1] + superConsumed[1][1]
    }

    override fun onNestedScroll(
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int
    ) {
        // First let the behaviors handle it, then pass it up to the nested scrolling parent
        super.onNestedScroll(
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                type
        )

        // The parent receives the same consumed and unconsumed values the target reported, not
        // values adjusted by the behaviors.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
    }

    override fun onStartNestedScroll(
            child: View,
            target: View,
            nestedScrollAxes: Int,
            type: Int
    ): Boolean {
        // Let the behaviors decide first, then start nested scrolling with the parent
        val used = super.onStartNestedScroll(child, target, nestedScrollAxes, type)
        // startNestedScroll is evaluated first, so the outer parent is always asked; returning
        // true if either side accepted keeps the target sending scroll events when only the outer
        // parent is interested.
        return startNestedScroll(nestedScrollAxes) || used
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
        // Ends the upward nested scroll after the behaviors have been told, pairing with
        // startNestedScroll in onStartNestedScroll.
        stopNestedScroll()
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        mChildHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return mChildHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        mChildHelper.stopNestedScroll()
    }


    /**
     * The older overloads without a type argument repeat the typed pattern: behaviors first, then
     * the outer parent.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
    }


    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        val used = super.onStartNestedScroll(child, target, nestedScrollAxes)
        return startNestedScroll(nestedScrollAxes) || used
    }

    override fun onStopNestedScroll(target: View) {
        super.onStopNestedScroll(target)
        stopNestedScroll()
    }

    /**
     * Same split-and-sum as the typed version above.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Let the behaviors consume first, then add what the nested scrolling parent consumes
        val superConsumed = Array(2) { IntArray(2) }
        super.onNestedPreScroll(target, dx, dy, superConsumed[0])

        dispatchNestedPreScroll(dx, dy, superConsumed[1], null)

        consumed[0] = superConsumed[0][0] + superConsumed[1][0]
        consumed[1] = superConsumed[0][1] + superConsumed[1][1]
    }
}
