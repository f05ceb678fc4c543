/*
 * Binds ConditionGroupModel items to rows holding a title and a ConditionGroupLayout of options,
 * and hands the click callback to that layout. Groups with at least 15 options also show a control
 * that toggles the layout's collapsed state.
 */
package cn.branonex.newenergycar.ui.cartype.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.ui.cartype.widget.ConditionGroupLayout
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class ConditionAdapter(private val clickListener: () -> Unit): ItemViewBinder<ConditionGroupModel, ConditionAdapter.ConditionViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ConditionViewHolder {
        val itemView = parent.inflate2(R.layout.item_condition, false)
        return ConditionViewHolder(itemView)
    }

    override fun onBindViewHolder2(holder: ConditionViewHolder, model: ConditionGroupModel) {

        holder.title.text = model.name
        // The callback is passed straight to the layout; this adapter never calls it itself.
        holder.groupLayout.bindOptions(model, clickListener)
        // Only long option lists offer the "all" toggle
        holder.allView.visibility = View.GONE
        // The control is hidden first because holders are reused; a null option list keeps it
        // hidden, 15 options show it and 14 hide it.
        model.option?.let { option ->
            if (option.size >= 15) {
                holder.allView.visibility = View.VISIBLE
            } else {
                holder.allView.visibility = View.GONE
            }
        }
        // Each click flips the layout between collapsed and expanded, and the control can only be
        // tapped in groups where it is visible.
        holder.allView.setOnClickListener {
            holder.groupLayout.toggleCollapsed()
        }
    }

    class ConditionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val allView = itemView.findViewById<TextView>(R.id.all)
        val groupLayout = itemView.findViewById<ConditionGroupLayout>(R.id.group_layout)
    }
}
