/*
 * Handles a click on the small view according to the issue view's smallViewType. QUIZ, VOIDE and
 * TOPIC each open their own page, and any other type expands the view.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.view.View

internal class SmallViewClickListener(private val issueView: FloatingIssueView) : View.OnClickListener {
    override fun onClick(v: View) {
        when (issueView.smallViewType) {
            FloatingIssueView.SmallViewType.QUIZ -> issueView.openQuestionPage(v)
            FloatingIssueView.SmallViewType.VOIDE -> issueView.openRecordPage(v)
            FloatingIssueView.SmallViewType.TOPIC -> issueView.openForumPost(v)
            else -> {
                // Expands only when the reduced view's alpha is exactly 1; at any lower alpha the
                // click does nothing.
                if (issueView.mReduceView.alpha == 1f) {
                    issueView.animateToExpanded()
                }
            }
        }
    }
}
