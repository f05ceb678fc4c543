/*
 * On click, calls collapseToReduced on the issue view first, then opens the forum post with the
 * clicked view.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.view.View

internal class TopicClickListener(private val issueView: FloatingIssueView) : View.OnClickListener {
    override fun onClick(v: View) {
        issueView.collapseToReduced()
        issueView.openForumPost(v)
    }
}
