/*
 * Binds the homepage row that shows a title, an optional close button and a horizontal strip of
 * forums. Each bind reuses or creates a nested ForumListAdapter inside the holder's RecyclerView
 * and gives it the model's forums. ForumItemBinder then renders one card per forum. The close
 * button logs an event and, when this binder sits inside a BaseTopicAdapter, removes this model
 * from that list.
 */
package com.dratetia.libraries.clcommunity.ui.main.homepage

import android.view.LayoutInflater
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.detail.ForumsItem
import com.dratetia.libraries.clcommunity.model.detail.MainChelunhuiModel
import com.dratetia.libraries.clcommunity.ui.main.decoration.HorizontalEdgeDecoration
import com.dratetia.libraries.clcommunity.ui.reply.BaseTopicAdapter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter

/**
 * 首页车轮会推荐
 */
class ChelunhuiAdapter(val key: String? = null) :
    ItemViewBinder<MainChelunhuiModel, ChelunhuiAdapter.HeaderViewHolder>() {

    override fun onCreateViewHolder2(
        inflater: LayoutInflater, parent: ViewGroup
    ): HeaderViewHolder {
        return HeaderViewHolder(parent.inflateView(R.layout.clcom_row_main_chelunhui))
    }

    override fun onBindViewHolder2(
        holder: HeaderViewHolder, item: MainChelunhuiModel
    ) {

        // A recycled holder keeps its nested adapter, layout manager and decoration, so setup runs
        // only the first time. Calling addItemDecoration on every bind would stack another edge
        // decoration each time.
        var adapter = holder.recyclerContent.adapter
        if (adapter == null) {
            adapter = ForumListAdapter()
            holder.recyclerContent.layoutManager = LinearLayoutManager(
                holder.contextOf(), LinearLayoutManager.HORIZONTAL, false
            )
            holder.recyclerContent.adapter = adapter
            holder.recyclerContent.addItemDecoration(HorizontalEdgeDecoration())
        }
        (adapter as ForumListAdapter).setForums(item.forums)
        holder.titleView.text = item.title
        // Only close_button == 1 shows the button; any other value, including 0, hides it with
        // GONE so it takes no space.
        holder.closeButton.visibility =
            if (item.close_button == 1) View.VISIBLE else View.GONE
        holder.closeButton.setOnClickListener {
            val context = holder.contextOf()
            trackEvent(context, key ?: "384_homepage", "推荐车轮会“x”")
            // this.adapter is the binder's owning adapter; outside a BaseTopicAdapter the tap only
            // logs. adapterPosition is read at click time, so it reflects any moves since binding.
            val d = this.adapter
            if (d is BaseTopicAdapter) {
                d.removeItem(item, holder.adapterPosition)
            }

        }
    }

    /**
     * The three views are looked up once per inflated row and reused on every rebind of this
     * holder.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView

        val closeButton: ImageView

        val recyclerContent: RecyclerView

        init {
            titleView = view.findViewById(R.id.tvTitle)
            closeButton = view.findViewById(R.id.ivClose)
            recyclerContent = view.findViewById(R.id.recyclerContent)
        }
    }

    private class ForumListAdapter : MultiTypeAdapter() {
        private var forums: List<ForumsItem> = ArrayList()

        init {
            register(ForumsItem::class.java, ForumItemBinder())
        }

        /**
         * A null list leaves the previously shown forums in place rather than clearing them; a
         * non-null list, even an empty one, replaces them and redraws the whole strip.
         */
        fun setForums(newForums: List<ForumsItem>?) {
            if (newForums != null) {
                forums = newForums
                notifyDataSetChanged()
            }
        }

        override fun getItem(position: Int): Any {
            return forums[position]
        }

        override fun getItemCount(): Int {
            return forums.size
        }
    }
}
