/*
 * Runnable that puts the issue view's expanded view back into a shrunk, hidden state. It scales
 * the view to the reduced-over-expanded size about its bottom-right corner, makes it fully
 * transparent and sets it to GONE.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.view.View

internal class ResetExpandedViewTask(private val issueView: FloatingIssueView) : Runnable {
    override fun run() {
        issueView.mExpandView.apply {
            pivotX = issueView.expandedWidth.toFloat()
            pivotY = issueView.expandHeight.toFloat()
            scaleX = issueView.reduceTheWidth.toFloat() / issueView.expandedWidth
            scaleY = issueView.reduceTheHeight.toFloat() / issueView.expandHeight
            alpha = 0f
            visibility = View.GONE
        }
    }
}
