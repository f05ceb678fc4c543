/*
 * Handles a tap on a reply row by running the login flow first; only in its success callback does
 * it show a tip for a reply whose type is "1", stop at the blocked dialog, or open the reply
 * composer quoting this reply.
 */
package com.dratetia.libraries.clcommunity.ui.ad

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUser
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

class ReplyClickListener(private val reply: ReplyUser) : View.OnClickListener {

    override fun onClick(v: View) {
        LoginHelper.login(v.context, object : LoginHelper.LoginCallback {
            override fun onSuccess() {
                if (reply.model.type == "1") {
                    TipsUtils.show(v.context, "此回复已被删除")
                    return
                }

                // A true result ends the click here, so the composer opens only when showIfAllowed
                // returns false.
                if (BlockedDialogFragment.showIfAllowed(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                    return
                }
                SendTopicDialogActivity.launchWithPushFrom(v.context as FragmentActivity, reply.model.tid, quoteId = reply.model.pid, clickType = 0, sendTopicType = 2, pushFrom = "", hint = "回复" + (reply.user?.nick ?: ""))
            }
        })
    }

}
