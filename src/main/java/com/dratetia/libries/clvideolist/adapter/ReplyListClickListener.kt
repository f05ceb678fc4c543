/*
 * Opens the full reply list for a reply when its count line is tapped, passing the reply's tid and
 * ppid.
 */
package com.dratetia.libries.clvideolist.adapter

import android.view.View
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.ui.detail.ReplyListActivity
import com.dratetia.libries.clvideolist.model.ReplyModel

internal class ReplyListClickListener(private val model: ReplyModel) : View.OnClickListener {

    override fun onClick(view: View) {
        ReplyListActivity
            .start(
                view.context,
                model.model.ppid,
                model.model.tid,
                ReplyForumModel(model.model.tid, pid = model.model.ppid ?: "")
            )
    }

}
