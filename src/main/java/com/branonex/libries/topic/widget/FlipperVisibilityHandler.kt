/*
 * Handler callback that shows or hides the SendMsgView's flipper: message 3 makes it visible
 * unless isPanelShowing reports it showing, message 4 hides it, and every message is reported
 * handled.
 */
package com.branonex.libries.topic.widget

import android.os.Handler
import android.os.Message
import android.view.View

internal class FlipperVisibilityHandler(private val sendMsgView: SendMsgView) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        when (message.what) {
            3 ->
                if (sendMsgView.isPanelShowing(sendMsgView.flipper)) {
                } else {
                    sendMsgView.flipper.visibility = View.VISIBLE
                }
            4 -> sendMsgView.flipper.visibility = View.GONE
        }
        return true
    }
}
