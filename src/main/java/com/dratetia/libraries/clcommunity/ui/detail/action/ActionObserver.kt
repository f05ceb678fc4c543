/*
 * Turns each PostAction's network state into TipsDialog feedback: loading shows a progress
 * message, failure shows the state's own message, and success shows a confirmation and posts an
 * UpdateWonderEvent with the action's tid and pid on the default EventBus. A null action, a null
 * state or any other status does nothing.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action

import androidx.lifecycle.Observer
import com.dratetia.libraries.clcommunity.event.UpdateWonderEvent
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.detail.action2.PostAction
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import org.greenrobot.eventbus.EventBus

class ActionObserver(private val dialog: TipsDialog) : Observer<PostAction> {
    override fun onChanged(viewAction: PostAction?) {
        viewAction?.networkState?.run {
            when (status) {
                ViewState.Status.LOADING -> {
                    dialog.showLoading("正在请求")
                }
                ViewState.Status.FAILED -> {
                    // The failure text comes from the network state itself, whereas DeleteObserver
                    // always shows a fixed message.
                    dialog.showFailure(message)
                }
                ViewState.Status.SUCCESS -> {
                    dialog.showSuccess("操作成功")
                    EventBus.getDefault().post(UpdateWonderEvent(viewAction.tid, viewAction.pid))
                }
                else -> {
                }
            }
        }
    }
}
