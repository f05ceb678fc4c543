/*
 * Looks up the views that every topic row shares, once per holder, so binders and payload updates
 * reach them without repeated searches. Subclass holders add their own image views. Every row
 * layout must contain all of these ids, because the properties are non-null.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.TopicListUserView
import com.dratetia.libraries.clui.text.RichTextView

open class TopicViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val userView: TopicListUserView = itemView.findViewById(R.id.user_layout)
    val titleView: RichTextView = itemView.findViewById(R.id.title)
    val contentView: RichTextView = itemView.findViewById(R.id.content)

    val admireView: TextView = itemView.findViewById(R.id.tvAdmire)
    val commentView: TextView = itemView.findViewById(R.id.tvComment)
    val manageView: TextView =  itemView.findViewById(R.id.tvManage)
    val timeView: TextView = itemView.findViewById(R.id.tvTime)
}
