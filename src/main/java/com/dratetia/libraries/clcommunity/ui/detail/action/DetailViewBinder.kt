package com.dratetia.libraries.clcommunity.ui.detail.action

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clui.tips.dialog.TipsDialog

/**
 * One TipsDialog serves both observers, so delete and other topic actions show their progress in
 * the same dialog.
 */
object DetailViewBinder {
    fun bind(fragment: Fragment) {
        val context = fragment.activity
        // Scoped to the fragment, so this is the same TopicManageViewModel the fragment's other
        // code obtains from that fragment.
        val viewModel = ViewModelProviders.of(fragment).get(TopicManageViewModel::class.java)
        val tipsDialog = TipsDialog(context)
        viewModel.repositoryState.observe(fragment, DeleteObserver(tipsDialog))
        viewModel.result.observe(fragment, ActionObserver(tipsDialog))
    }
}
