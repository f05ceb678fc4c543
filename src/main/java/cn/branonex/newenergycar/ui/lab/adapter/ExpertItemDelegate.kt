/*
 * Binds a UserComment into an expert comment row that shows a circular avatar, a job title, a name
 * and the comment text. The holder finds its four views once, when it is created, and each bind
 * only copies the model's fields into them.
 */
package cn.branonex.newenergycar.ui.lab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.UserComment
import cn.branonex.newenergycar.utils.showImageWithBuilder
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.transform.ImageConfig

class ExpertItemDelegate : ItemViewBinder<UserComment, ExpertItemDelegate.ExpertViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ExpertViewHolder {
        // attachToRoot is false, so the parent's layout params are used but the view is not added
        // to the parent; RecyclerView adds it itself.
        return ExpertViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_expert, parent, false))
    }

    override fun onBindViewHolder2(holder: ExpertViewHolder, rowData: UserComment) {
        // The builder's isCircle is passed to showImageWithBuilder together with the avatar URL.
        holder.avatarView.showImageWithBuilder(rowData.avatar, ImageConfig.Builder().isCircle)
        holder.titleView.text = rowData.job_title
        holder.nameView.text = rowData.name
        holder.contentView.text = rowData.content
    }

    class ExpertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView = view.findViewById<ImageView>(R.id.item_comment_avatar_iv)
        val nameView = view.findViewById<TextView>(R.id.item_comment_name_tv)
        val titleView = view.findViewById<TextView>(R.id.tvTitle)
        val contentView = view.findViewById<TextView>(R.id.tvContent)
    }
}
