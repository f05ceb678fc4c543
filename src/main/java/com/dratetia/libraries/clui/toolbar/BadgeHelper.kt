/*
 * Keeps one lazily created badge drawable and tracks the single view it is anchored to.
 * attachBadge moves the badge between anchors: it detaches from the old view before attaching to a
 * new one, detaches when passed null, and returns the same drawable in every case. removeBadge
 * detaches only when given the current anchor. Each new attachment also switches off clipping up
 * the view tree so the badge can draw past its anchor's bounds.
 */
package com.dratetia.libraries.clui.toolbar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clui.badge.CLBadgeDrawable

/**
 * @hide
 */
internal class BadgeHelper(private val context: Context) {

    private var anchorView: View? = null

    /**
     * Built on first use without locking, so access must stay on one thread.
     */
    private val badgeLazy: Lazy<CLBadgeDrawable> = lazy(LazyThreadSafetyMode.NONE) {
        CLBadgeDrawable.create(context)
    }

    fun removeBadge(view: View?) {
        // With no anchor set, a null argument also matches, and detachFromView then receives null.
        if (anchorView == view) {
            getBadgeDrawable().detachFromView(view)
            anchorView = null
        }
    }

    fun attachBadge(view: View?): CLBadgeDrawable {
        if (anchorView != null) {
            if (view != null) { // existing-anchor to new-anchor
                if (anchorView != view) {
                    getBadgeDrawable().detachFromView(anchorView)
                    getBadgeDrawable().attachToView(view)
                    anchorView = view
                    disableClipping(view)
                }
            } else { // existing-anchor to null
                if (anchorView != null) {
                    getBadgeDrawable().detachFromView(anchorView)
                    anchorView = null
                }
            }
        } else {
            if (view != null) { // null to new-anchor
                anchorView = view
                getBadgeDrawable().attachToView(anchorView)
                disableClipping(view)
            } else { // null to null
                // do nothing
            }
        }

        // Even with nothing attached, this creates and returns the drawable.
        return getBadgeDrawable()
    }

    private fun getBadgeDrawable(): CLBadgeDrawable {
        return badgeLazy.value
    }

    // Turns off clipping on the view's ancestors up to the toolbar so the badge can draw outside them.
    private fun disableClipping(view: View) {
        if (view is ViewGroup) {
            view.clipToPadding = false
            view.clipChildren = false
            val parent = view.parent
            if (parent is View && parent !is ClToolbar) {
                disableClipping(parent)
            }
        } else {
            val parent = view.parent
            if (parent is ViewGroup && parent !is ClToolbar) {
                disableClipping(parent)
            }
        }
    }

}
