/*
 * Shows one live comment per list row. A new row inflates live_item_comment and keeps its two text
 * views in a holder. Each bind copies the model's nick and comment text into those views, and
 * nothing is kept between binds.
 */
package cn.branonex.newenergycar.ui.live.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.live.LiveCommentModel
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

/**
 * 评论
 */
class CommentBinder : ItemViewBinder<LiveCommentModel, CommentBinder.CommentHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CommentHolder {
        return CommentHolder(parent.inflate2(R.layout.live_item_comment))
    }

    override fun onBindViewHolder2(holder: CommentHolder, comment: LiveCommentModel) {
        // Holders are reused across rows, so both texts are set on every bind to replace the
        // previous comment's values.
        holder.nameView.text = comment.nick
        holder.contentView.text = comment.comment
    }

    class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val contentView: TextView = itemView.findViewById(R.id.tvContent)
        val nameView: TextView = itemView.findViewById(R.id.tvName)

    }

}
