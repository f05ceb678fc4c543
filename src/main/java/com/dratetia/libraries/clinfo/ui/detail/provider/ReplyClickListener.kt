/*
 * Routes a tap on a reply row by which constructor built the listener. The PostReply form goes
 * straight to the reply list without any login. The PostModel2 form requires login, then shows a
 * deleted-comment tip, a blocked dialog or the reply composer, in that order of checks.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel2
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply
import com.dratetia.libraries.clinfo.ui.detail.CIReplyListActivity
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

/**
 * Opens the reply composer for a row, and only after login succeeds. Built from a PostReply it
 * opens that post's reply list instead.
 */
class ReplyClickListener private constructor(private val postModel: PostModel2?,
                                             private val reply: PostReply?) : View.OnClickListener {

    /**
     * Each public constructor fills one field and leaves the other null, and onClick branches on
     * which one is set.
     */
    constructor(post: PostModel2) : this(post, null)

    constructor(post: PostReply) : this(null, post)

    override fun onClick(v: View) {
        if (reply != null) {
            CIReplyListActivity.start(v.context, reply.model.ppid, reply.model.tid)
            return
        }
        val post = postModel ?: return
        LoginUtils.loginWithSuccess(v.context) {
            // Type "1" is treated as a deleted reply, so only the tip is shown and no composer
            // opens.
            if (post.model.type == "1") {
                TipsUtils.show(v.context, "此评论已被删除")
            } else if (!CommunityBlockedDialog.showIfBlocked(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                // The composer opens only when showIfBlocked returns false. The context cast
                // throws ClassCastException unless the view sits inside a FragmentActivity. The
                // reply quotes the post's pid, and a null user leaves an empty nickname after the
                // prefix.
                SendTopicDialogActivity.launch(v.context as FragmentActivity,
                        post.model.tid,
                        quoteId = post.model.pid,
                        tipsMsg = "回复" + (post.user?.nick ?: ""),
                        sendTopicType = 7)
            }
        }
    }
}
