/*
 * Binds tag chips, highlighting one of them from selection state kept in the delegate. An outside
 * caller sets selectedPosition and the click listener. A click only reports the row's position and
 * model to the listener; the delegate does not change its own selection. New highlighting shows
 * when rows are rebound.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.ClInfoSelectTagModel
import com.dratetia.libraries.clinfo.widget.ClSelectTagView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder

class SelectTagDelegate : ItemViewBinder<ClInfoSelectTagModel, SelectTagDelegate.TagHolder>() {

    /**
     * -1 means no explicit choice. In that case every model whose if_default is "1" is
     * highlighted.
     */
    private var selectedPosition: Int = -1
    private var listener: ClSelectTagView.OnTagClickListener? = null


    class TagHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tag_name)
    }

    /**
     * Only stores the value. Rows that are already bound keep their colours until they are
     * rebound.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun setListener(listener: ClSelectTagView.OnTagClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TagHolder {
        return TagHolder(inflater.inflate(R.layout.ci_item_selet_tag_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: TagHolder, model: ClInfoSelectTagModel) {
        // Examples: with selectedPosition 2, only the row at position 2 is highlighted and default
        // flags are ignored. With -1, any row flagged "1" is highlighted.
        if (holder.adapterPosition == selectedPosition || (selectedPosition == -1 && "1" == model.if_default)) {
            holder.nameView.setTextColor(ContextCompat.getColor(holder.nameView.context, R.color.clTextColorHighlight))
            holder.itemView.setBackgroundResource(R.drawable.ci_select_tag_selected_shape)
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(holder.nameView.context, R.color.clTextColorSecondary))
            holder.itemView.setBackgroundResource(R.drawable.ci_select_tag_normal_shape)
        }

        holder.nameView.text = model.name
        holder.itemView.setOnClickListener {
            // The position is read at click time, not bind time, so it reflects moves made after
            // binding. It can be -1 if the row has already been removed.
            listener?.onTagClick(holder.adapterPosition, model)
        }
    }

    /**
     * The body is empty, so a bind that arrives with payloads leaves the row's colours, text and
     * click handler as they were.
     */
    override fun onBindViewHolderWithPayloads(
        holder: TagHolder,
        model: ClInfoSelectTagModel,
        payloads: MutableList<Any>
    ) {
    }
}
