/*
 * A bottom bar for replying to a thread: tapping anywhere on it first goes through a login check,
 * then shows the blocked-user dialog if it applies, and otherwise opens the reply composer for the
 * thread id given through setTid.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

class ReplyBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * This must be set through setTid before a tap gets past login, because reading an unset
     * lateinit property throws.
     */
    private lateinit var tid: String

    init {
        inflate(context, R.layout.ci_reply_bottom, this)
        setOnClickListener {
            // The rest only runs in the login success callback, so a user who is not logged in
            // never reaches the block check or the composer.
            LoginUtils.loginWithSuccess(context =
            context, loginSuccess = {
                val activity = context as FragmentActivity
                if (CommunityBlockedDialog.showIfBlocked(context, activity.supportFragmentManager)) {
                    // This return only leaves the lambda, so a blocked user sees the dialog and no
                    // composer opens.
                    return@loginWithSuccess
                }
                SendTopicDialogActivity.launch(context as Activity, tid, tipsMsg = "", sendTopicType = 7)
            })
        }
    }

    fun setTid(tid: String){
        this.tid = tid
    }
}
