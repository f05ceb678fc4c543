/*
 * RecyclerView adapter that shows each ShareItem as an icon and label and reports a tap through
 * listener with the item's platform. setItems replaces the whole list and redraws every row, and
 * each bind sets a fresh click listener on the row.
 */
package com.dratetia.clshare.share.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.clshare.R
import com.dratetia.clshare.share.model.ShareItem

/**
 * 分享条目 Adapter
 */
class ShareItemAdapter : RecyclerView.Adapter<ShareItemAdapter.ItemViewHolder>() {

    /**
     * Holds its own copy of the entries, so later changes to the list given to setItems do not
     * reach the adapter.
     */
    private val items: MutableList<ShareItem> = ArrayList()
    var listener: ShareContentView.ItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.iconResId)
        holder.label.text = item.label
        // The listener is set on every bind, so a recycled row always reports the item it now
        // shows.
        holder.itemView.setOnClickListener {
            // Items whose type is null ignore taps, and the params argument is always null here.
            item.type?.let {
                listener?.onItemClick(holder.itemView.context, it, null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.clshare_row_share_view, parent, false)
        return ItemViewHolder(itemView)
    }

    /**
     * Clears before adding, so calling it twice with the same list does not duplicate rows;
     * notifyDataSetChanged redraws everything.
     */
    fun setItems(items: List<ShareItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView
        val label: TextView

        /**
         * The views are looked up once per holder and reused on each bind.
         */
        init {
            icon = itemView.findViewById(R.id.share_icon)
            label = itemView.findViewById(R.id.share_tv)
        }
    }

}
