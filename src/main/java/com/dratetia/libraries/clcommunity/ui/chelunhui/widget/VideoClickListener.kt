/*
 * On click, calls collapseToReduced on the issue view first, then opens the record page with the
 * clicked view.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.view.View

internal class VideoClickListener(private val issueView: FloatingIssueView) : View.OnClickListener {
    override fun onClick(v: View) {
        issueView.collapseToReduced()
        issueView.openRecordPage(v)
    }
}
