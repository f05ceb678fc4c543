/*
 * Reacts to a tap on the body of a counted reply row with the same steps as ReplyClickListener:
 * login first, then either a deleted notice or the reply dialog.
 */
package com.dratetia.libries.clvideolist.adapter

import android.view.View
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libries.clvideolist.helper.CommunityHelper
import com.dratetia.libries.clvideolist.helper.getActivity
import com.dratetia.libries.clvideolist.model.ReplyModel
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

internal class ReplyCountClickListener(private val model: ReplyModel) : View.OnClickListener {

    override fun onClick(view: View) {
        CommunityHelper.login(view.context, object : CommunityHelper.LoginCallback {
            override fun onLoggedIn() {
                // A type "1" reply counts as deleted, so only the notice is shown.
                if (model.model.type == "1") {
                    TipsUtils.show(view.context, "此评论已被删除")
                } else {
                    // A context that yields no activity makes the tap a no-op.
                    view.context.getActivity()?.let {
                        val manager = it.supportFragmentManager
                        // The dialog is launched only when showIfAllowed returns false for this
                        // activity and manager.
                        if (!BlockedDialogFragment.showIfAllowed(it, manager)) {
                            // The quote id is the reply's pid, and the prompt is the prefix plus
                            // the author's nick, or the prefix alone if either is null.
                            SendTopicDialogActivity
                                .launch(it, model.model.tid, quoteId = model.model.pid,
                                    tipsMsg = "回复" + (model.user?.nick ?: ""))
                        }
                    }
                }
            }
        })
    }
}
