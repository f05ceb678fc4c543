/*
 * Sets up a ReplyListAdapter with three item binders. ReplyItem rows use the admire package's
 * AdmireAdapter, imported as ReplyPostAdapter to keep it apart from the reply2 AdmireAdapter that
 * renders PostStatus. UidModel rows use NoPostAdapter.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply

import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatus
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItem
import com.dratetia.libraries.clcommunity.model.response.UidModel
import com.dratetia.libraries.clcommunity.ui.ad.NoPostAdapter
import com.dratetia.libraries.clcommunity.ui.detail.reply2.AdmireAdapter
import com.dratetia.libraries.clcommunity.ui.detail.reply.admire.AdmireAdapter as ReplyPostAdapter

class DetailDelegate(private val fragment: Fragment) : ReplyListAdapter(fragment) {
    init {
        register(ReplyItem::class.java, ReplyPostAdapter())
        register(PostStatus::class.java, AdmireAdapter(fragment, 0))
        register(UidModel::class.java, NoPostAdapter())
    }
}
