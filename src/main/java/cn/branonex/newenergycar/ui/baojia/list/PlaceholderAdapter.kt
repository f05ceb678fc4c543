/*
 * Binds an empty PlaceholderItem to a row inflated from item_placeholder_bao_jia, so a list can
 * reserve a static slot.
 */
package cn.branonex.newenergycar.ui.baojia.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class PlaceholderAdapter : ItemViewBinder<PlaceholderAdapter.PlaceholderItem, PlaceholderAdapter.PlaceholderViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): PlaceholderViewHolder {
        val view = parent.inflate2(R.layout.item_placeholder_bao_jia)
        return PlaceholderViewHolder(view)
    }

    /**
     * Left empty on purpose, because PlaceholderItem carries no data and the inflated layout is
     * shown unchanged.
     */
    override fun onBindViewHolder2(holder: PlaceholderViewHolder, it: PlaceholderItem) {

    }


    class PlaceholderItem
    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
