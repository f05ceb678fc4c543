/*
 * Holds the views shared by every topic row layout. They are looked up once by id when the holder
 * is built, so TopicBinder and the subclass adapters can write to them on each bind.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.TopicListUserView
import com.dratetia.libraries.clui.image.user.PersonImageViewV2
import com.dratetia.libraries.clui.text.RichTextView

/**
 * Each layout passed to a subclass must contain every id below; a missing one makes findViewById
 * return null, and the non-null property then fails at construction.
 */
open class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val userView: TopicListUserView = itemView.findViewById(R.id.user_layout)
    val titleView: RichTextView = itemView.findViewById(R.id.title)
    val contentView: RichTextView = itemView.findViewById(R.id.content)

    /// 回答数量
    val commentView: TextView = itemView.findViewById(R.id.tvComment)
    val manageView: TextView = itemView.findViewById(R.id.tvManage)
    /// 回答内容
    val askCommentView: TextView = itemView.findViewById(R.id.clcom_ask_comment)
    /// 最佳回答标签
    val goodTagView: ImageView = itemView.findViewById(R.id.ivTagGood)
    /// 公开回答标签
    val publicTagView: ImageView = itemView.findViewById(R.id.ivTagPublic)
    /// 官方回答标签
    val recommendTagView: ImageView = itemView.findViewById(R.id.ivTagRecommend)
    /// 回答头像
    val avatarView: PersonImageViewV2 = itemView.findViewById(R.id.ivHead)
    /**
     * Shows the nickname of the first reply's author, set by bindAnswer.
     */
    val askNameView: TextView = itemView.findViewById(R.id.tvAskName)
    /// 回答
    val askGroup: Group = itemView.findViewById(R.id.groupAsk)

}
