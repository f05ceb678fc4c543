/*
 * Shows a list of icon entries, each with an image, a title and a divider, and opens the entry's
 * link when it is tapped. setItems swaps in the new list and rebinds everything. Binding loads the
 * image centre-cropped and wires the click handler.
 */
package cn.branonex.newenergycar.ui.cartype.main.carlist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.main.MainIconModel
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.openBrowser
import cn.branonex.newenergycar.utils.showImageWithBuilder
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.support.transform.ImageConfig

class IconAdapter : RecyclerView.Adapter<IconAdapter.IconViewHolder>() {
    private var items = listOf<MainIconModel>()

    fun setItems(data: List<MainIconModel>) {
        // The given list reference is kept as-is rather than copied.
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val itemView = parent.inflate2(R.layout.item_car_list_brand_icon_layout, false)
        return IconViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val item = items[position]
        holder.iconView.showImageWithBuilder(item.img, ImageConfig.Builder().centerCrop())
        holder.nameView.text = item.title
        // The tracking event carries the entry's title and is sent before the link is opened.
        holder.itemView.setOnClickListener {
            holder.getViewHolderContext().trackEvent("event_main_icon", item.title)
            holder.getViewHolderContext().openBrowser(item.link)
        }
        // The divider shows only on even positions: positions 0 and 2 show it, while 1 and 3 hide
        // it.
        holder.dividerView.isVisible = holder.adapterPosition % 2 == 0
    }

    inner class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.ivIcon)
        val nameView: TextView = view.findViewById(R.id.tvName)
        val dividerView: View = view.findViewById(R.id.viewLine)
    }
}
