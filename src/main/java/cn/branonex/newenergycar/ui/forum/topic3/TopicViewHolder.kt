/*
 * Holds the views every forum topic row shares, looked up once by id when the holder is created.
 * Subclass holders add their own views, and binding code writes to these fields directly.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView

/**
 * 描述：帖子ViewHolder
 */
open class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup is assigned to a non-null property, so a row layout missing any of these ids
     * throws when the holder is constructed.
     */
    val headImage: PersonHeadImageView = itemView.findViewById(R.id.uimg)
    val title: RichTextView = itemView.findViewById(R.id.title)
    val userName: TextView = itemView.findViewById(R.id.tvUserName)
    val userInfo: TextView = itemView.findViewById(R.id.tvUserInfo)
    val views: TextView = itemView.findViewById(R.id.tvViews)
    /**
     * Private, so neither subclasses nor binders can reach the follow button.
     */
    private val focus: TextView = itemView.findViewById(R.id.btFocus)
    val comment: TextView = itemView.findViewById(R.id.tvComment)
    val manage: TextView = itemView.findViewById(R.id.tvManage)
    val time: TextView = itemView.findViewById(R.id.tvTime)
}
