package com.dratetia.libraries.clcommunity.ui.detail.action

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManagerViewModel
import com.dratetia.libraries.clui.tips.dialog.TipsDialog

/**
 * One TipsDialog serves both observers, so delete and other topic actions show their progress in
 * the same dialog.
 */
object DetailViewBinder {
    fun bind(fragment: Fragment) {
        val context = fragment.activity
        // Scoped to the fragment, so this is the same TopicManagerViewModel the fragment's other
        // code obtains from that fragment.
        val viewModel = ViewModelProviders.of(fragment).get(TopicManagerViewModel::class.java)
        val tipsDialog = TipsDialog(context)
        viewModel.getRepositoryState().observe(fragment, DeleteObserver(tipsDialog))
        viewModel.getResult().observe(fragment, ActionObserver(tipsDialog))
    }
}
