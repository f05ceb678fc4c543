/*
 * Shows the type-icon section as a two-column grid. The root of type_icon_layout is itself the
 * RecyclerView. Each holder owns one IconAdapter, wired to that RecyclerView when the holder is
 * created, and every bind replaces the adapter's items with the CarTypeIcon's typeIcon list.
 */
package cn.branonex.newenergycar.ui.cartype.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.forum.CarTypeIcon
import cn.branonex.newenergycar.ui.cartype.main.carlist.IconAdapter
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class TypeIconAdapter : ItemViewBinder<CarTypeIcon, TypeIconAdapter.TypeIconViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TypeIconViewHolder {
        return TypeIconViewHolder(parent.inflate2(R.layout.type_icon_layout))
    }

    /**
     * When typeIcon is null, the holder keeps the items it showed last.
     */
    override fun onBindViewHolder2(holder: TypeIconViewHolder, item: CarTypeIcon) { item.typeIcon?.let {
        holder.adapter.setItems(it)
    } }

    class TypeIconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root view of type_icon_layout must be a RecyclerView, or holder creation throws
         * ClassCastException.
         */
        private val recyclerView: RecyclerView = itemView as RecyclerView
        val adapter = IconAdapter()

        init {
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
            recyclerView.adapter = adapter
        }
    }
}
