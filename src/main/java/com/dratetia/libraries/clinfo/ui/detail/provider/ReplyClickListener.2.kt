package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.View
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply
import com.dratetia.libraries.clinfo.ui.detail.CIReplyListActivity

internal class ReplyClickListener(private val post: PostReply) : View.OnClickListener {

    /**
     * Opens the reply list for this post, keyed by its ppid and tid.
     */
    override fun onClick(view: View) {
        CIReplyListActivity.start(view.context, post.model.ppid, post.model.tid)
    }
}
