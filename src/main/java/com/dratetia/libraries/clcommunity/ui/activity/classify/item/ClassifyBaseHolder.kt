/*
 * Looks up, once per holder, the user, title, admire, comment and location views that every topic
 * card layout must contain. Subclasses add image views, and the binder functions write to these
 * fields.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify.item

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.TopicListUserView
import com.dratetia.libraries.clui.text.RichTextView

/**
 * Each field is non-null, so a layout that lacks any of these ids makes construction fail.
 */
open class ClassifyBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val userLayout: TopicListUserView = itemView.findViewById(R.id.user_layout)
    val titleView: RichTextView = itemView.findViewById(R.id.title)
    val admireView: TextView = itemView.findViewById(R.id.tvAdmire)
    val commentView: TextView = itemView.findViewById(R.id.tvComment)
    val locationView: TextView = itemView.findViewById(R.id.tvLocation)
}
