/*
 * When clicked, this listener runs CommunityHelper's login flow. Once the user is logged in, it
 * opens SendTopicDialogActivity for tid, unless BlockedDialogFragment.showIfAllowed reports that
 * it handled the click.
 */
package com.dratetia.libries.clvideolist

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libries.clvideolist.helper.CommunityHelper
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

internal class SendTopicClickListener(val activity: FragmentActivity, val dialog: VideoReplyDialog, val tid: String, val uid: String) : View.OnClickListener {

    override fun onClick(v: View) {
        CommunityHelper.login(activity, object : CommunityHelper.LoginCallback {
            override fun onLoggedIn() {
                // A true result from showIfAllowed skips the launch. Only false lets the topic
                // screen open.
                if (!BlockedDialogFragment.showIfAllowed(
                        activity,
                        activity.supportFragmentManager
                    )
                ) {
                   SendTopicDialogActivity.launch(activity, tid, clickType = 0, sendTopicType = 2)

                }
            }
        })
    }

}
