package cn.branonex.newenergycar.ui.user.topic.holder

import android.view.View
import android.widget.TextView

import cn.branonex.newenergycar.R

import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.TopicRowHolder
import com.dratetia.libraries.clui.text.RichTextView

open class TopicViewHolder(view: View) : TopicRowHolder(view) {

    /**
     * Every topic layout must contain R.id.ctime, or holder creation fails.
     */
    val ctimeView: TextView = itemView.findViewById(R.id.ctime)

    /**
     * The text line shown for the topic (the title, else the content): flag tags go in front of it.
     */
    fun tagLayout(): RichTextView = if (titleView.visibility == View.VISIBLE) titleView else contentView
}
