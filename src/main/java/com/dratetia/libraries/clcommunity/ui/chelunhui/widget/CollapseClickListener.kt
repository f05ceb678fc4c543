/*
 * Click listener that calls animateToReduced on its FloatingIssueView, whichever view was clicked.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.view.View

internal class CollapseClickListener(private val issueView: FloatingIssueView) : View.OnClickListener {
    override fun onClick(v: View) {
        issueView.animateToReduced()
    }
}
