/*
 * Finds the user header, content text and sofa icon once when the holder is created. If the
 * inflated layout lacks any of these ids, or holds a different view type there, the casts throw at
 * creation rather than at bind time.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.utils.reply.ReplyUserHeadView

open class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val userHead: ReplyUserHeadView = itemView.findViewById<View>(R.id.replyUserHead) as ReplyUserHeadView
    val content: TextView = itemView.findViewById<View>(R.id.content) as TextView
    val sofaIcon: ImageView = itemView.findViewById<View>(R.id.hold_sofa) as ImageView
}
