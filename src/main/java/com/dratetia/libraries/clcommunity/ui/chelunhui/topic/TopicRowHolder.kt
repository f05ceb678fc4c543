/*
 * Finds the views every topic row shares once, when the holder is built. Binders and the shared
 * helpers then read them as fields instead of searching on each bind.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.TopicListUserView
import com.dratetia.libraries.clui.text.RichTextView
import android.widget.TextView

/**
 * Every row layout a binder inflates must contain all six IDs. If one is missing, the non-null
 * property assignment throws when the holder is created.
 */
open class TopicRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val userLayout: TopicListUserView = itemView.findViewById(R.id.user_layout)
    val titleView: RichTextView = itemView.findViewById(R.id.title)
    val contentView: RichTextView = itemView.findViewById(R.id.content)
    val admireView: TextView = itemView.findViewById(R.id.tvAdmire)
    val commentView: TextView = itemView.findViewById(R.id.tvComment)
    val forumView: TextView = itemView.findViewById(R.id.tvForum)
}
