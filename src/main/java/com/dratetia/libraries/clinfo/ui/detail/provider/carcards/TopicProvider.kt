/*
 * Binds an EmptyInfoTopic to a recommended-topic row that shows a headline, a comment count, a
 * time string and a thumbnail, and opens the topic's source URL on tap. Missing fields get
 * fallbacks, so the bind does not fail on them.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.carcards

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.EmptyInfoTopic
import com.dratetia.libraries.clinfo.utils.CountFormatter
import com.dratetia.libraries.clinfo.utils.ImageUrlHelper
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.facebook.drawee.view.SimpleDraweeView

class TopicProvider: ItemViewBinder<EmptyInfoTopic, TopicProvider.TopicViewHolder>() {
    class TopicViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val commentView: TextView = itemView.findViewById(R.id.tvComment)
        val dateView: TextView = itemView.findViewById(R.id.tvDate)
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.ivIcon)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TopicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ci_item_detail_recommend_topic, parent, false)
        return TopicViewHolder(view)
    }

    override fun onBindViewHolder2(holder: TopicViewHolder, detail: EmptyInfoTopic) {
        val title = detail.title
        // TextUtils.isEmpty treats null and "" alike, so a topic without a title shows its content
        // instead.
        holder.titleView.text = if (TextUtils.isEmpty(title)) detail.content else title
        // The count goes through CountFormatter before it is prefixed with the 评论 label and a
        // space.
        holder.commentView.text = "评论 " + CountFormatter.formatCount(detail.posts)
        holder.dateView.text = detail.ctime
        holder.itemView.setOnClickListener {
            // A null src_url becomes an empty string before it reaches openUrl.
            ViewUtils.openUrl(holder.itemView.context, detail.src_url ?: "")
        }
        // getOrNull yields null both when imgs is null and when it is empty, so resizeImageUrl can
        // receive null.
        holder.iconView.setImageURI(ImageUrlHelper.resizeImageUrl(detail.imgs?.getOrNull(0)))
    }
}
