/*
 * Reports when an ad container becomes shown or hidden by recomputing its on-screen area whenever
 * the view tree scrolls or an enclosing AppBarLayout changes offset. Construction registers the
 * scroll listener and, once the view has a parent, hooks the nearest ancestor AppBarLayout. Each
 * check compares the visible rectangle with the current ad's required percentage. A stored flag
 * turns those results into onShown or onHidden calls only on transitions.
 */
package com.dratetia.support.ad.utils.visibility

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import com.dratetia.support.ad.utils.AdLog
import com.dratetia.support.ad.view.AdContainer2
import com.google.android.material.appbar.AppBarLayout

class AppBarVisibilityTracker(
    private val hostView: AdContainer2, listener: VisibilityListener
) : ViewVisibilityTracker(hostView, listener), ViewTreeObserver.OnScrollChangedListener {

    /**
     * Scratch rectangles are reused on every check so scrolling does not allocate; globalRect
     * receives the raw result and is emptied after it is copied into targetBounds.
     */
    private val targetBounds = Rect()
    private val globalRect = Rect()
    /**
     * Last reported state; listener callbacks fire only when a check flips it.
     */
    private var visible = false

    private var appBarLayout: AppBarLayout? = null


    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View?) {

        }

        override fun onViewAttachedToWindow(v: View?) {
            // Removes itself first so the AppBarLayout lookup runs only on the first attach.
            target.removeOnAttachStateChangeListener(this)
            attachToAppBar()
        }
    }

    private val offsetChangedListener by lazy {
        object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                checkVisibility()
            }
        }
    }

    init {
        target.viewTreeObserver.addOnScrollChangedListener(this)
        // The ancestor chain can only be searched once a parent exists; otherwise the lookup waits
        // for the attach callback.
        if (target.parent != null) {
            attachToAppBar()
        } else {
            target.addOnAttachStateChangeListener(attachStateListener)
        }
    }

    private fun attachToAppBar() {
        appBarLayout = findAppBarLayout(target)
        appBarLayout?.addOnOffsetChangedListener(offsetChangedListener)
    }

    private fun markHidden() {
        if (visible) {
            visible = false
            listener.onHidden()
        }
    }

    private fun markVisible() {
        if (!visible) {
            visible = true
            listener.onShown()
        }
    }

    /**
     * A null current ad leaves viewVisibleEnough null, which counts as visible, as does a
     * percentage outside 0..100. Example: a 200x100 view needing 50% must show more than 10000 px,
     * so a visible 200x60 rect (12000) passes.
     */
    override fun checkVisibility() {
        if (ViewCompat.isAttachedToWindow(target) && target.getGlobalVisibleRect(globalRect)) {
            targetBounds.set(globalRect)
            globalRect.setEmpty()
            val viewVisibleEnough =
                target.currentAd?.run {
                    AdLog.info("targetBounds: ${targetBounds.width()}  ${targetBounds.height()}")
                    val viewMinAreaPercentage: Int = getVisiblePercent()
                    viewMinAreaPercentage < 0 || viewMinAreaPercentage > 100 || (targetBounds.width() * targetBounds.height() > (target.height * target.width * getVisiblePercent() / 100.0f))
                }

            if (viewVisibleEnough == false) {
                markHidden()
            } else {
                markVisible()
            }
        } else {
            markHidden()
        }
    }

    override fun isVisible() = visible

    /**
     * Clears the flag without calling onHidden, so the next positive check reports onShown again.
     */
    override fun reset() {
        targetBounds.setEmpty()
        globalRect.setEmpty()
        visible = false
    }

    protected val target: AdContainer2
        get() = hostView

    override fun onScrollChanged() {
        checkVisibility()
    }

    /**
     * Walks up the parents recursively and returns the nearest AppBarLayout, or null once the root
     * or a non-View parent is reached.
     */
    private fun findAppBarLayout(view: View): AppBarLayout? {
        val parent = view.parent
        return when {
            parent != null && parent is View -> {
                when (parent) {
                    is AppBarLayout -> parent
                    else -> findAppBarLayout(parent)
                }
            }
            else -> null
        }
    }

    override fun start() {
        target.viewTreeObserver.removeOnScrollChangedListener(this)
        target.removeOnAttachStateChangeListener(attachStateListener)
        appBarLayout?.removeOnOffsetChangedListener(offsetChangedListener)
    }

}
