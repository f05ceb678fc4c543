/*
 * Turns each PostAction's network state into TipsDialog feedback for deleting a reply. Success
 * also posts a DelReplyEvent with the action's tid and pid on the default EventBus. Failure always
 * shows a fixed message and ignores the state's message. A null action or state, or any other
 * status, does nothing.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action

import androidx.lifecycle.Observer
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.detail.action2.PostAction
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import org.greenrobot.eventbus.EventBus

class DeleteObserver(private val dialog: TipsDialog) : Observer<PostAction> {
    override fun onChanged(viewAction: PostAction?) {
        viewAction?.networkState?.run {
            when (status) {
                ViewState.Status.LOADING -> {
                    dialog.showLoading("正在删除回复")
                }
                ViewState.Status.FAILED -> {
                    dialog.showFailure("删除回复失败")
                }
                ViewState.Status.SUCCESS -> {
                    dialog.showSuccess("删除成功")
                    EventBus.getDefault().post(DelReplyEvent(viewAction.tid, viewAction.pid))
                }
                else -> {
                }
            }
        }
    }
}
