/*
 * Binds ForumGroupItem entries into simple rows that show only the item's title. No click handling
 * is set here. The class is open, so subclasses can extend the binding.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumGroupItem
import com.dratetia.libraries.clui.adapter.ItemViewBinder

open class MyForumAdapter : ItemViewBinder<ForumGroupItem, MyForumAdapter.ViewHolder>() {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_circle_my_form, parent, false)
        return ViewHolder(view)
    }

    /**
     * Only title is copied, so other fields of the model have no effect on the row.
     */
    override fun onBindViewHolder2(holder: ViewHolder, model: ForumGroupItem) {
        holder.titleView.text = model.title
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    }

}
