/*
 * Binds a homepage row that shows a title above a horizontal nested list of recommended users. The
 * inner list uses a private adapter that registers RecommendUserDelegate for TopicUser items. A
 * full bind sets up the nested RecyclerView once per holder and then replaces its items. A payload
 * bind notifies only the inner positions whose uid matches the payload's first element, passing
 * the same Pair down so that row can update itself partly.
 */
package com.dratetia.libraries.clcommunity.ui.main.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.detail.MainRecommendUserModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.main.decoration.HorizontalEdgeDecoration
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter

class ChelunhuiDelegate : ItemViewBinder<MainRecommendUserModel, ChelunhuiDelegate.ChelunhuiHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ChelunhuiHolder {
        return ChelunhuiHolder(parent.inflateView(R.layout.clcom_row_main_chelunhui))
    }

    override fun onBindViewHolder2(holder: ChelunhuiHolder, item: MainRecommendUserModel) {
        // The adapter is null only on a holder's first bind. Recycled holders keep their adapter,
        // layout manager and decoration, so the setup below runs once per holder and decorations
        // are not stacked on repeat binds.
        var adapter = holder.content.adapter
        // The close icon is hidden on every bind; nothing here ever shows it.
        holder.close.visibility = View.GONE
        if (adapter == null) {
            adapter = ChelunhuiAdapter()
            holder.content.layoutManager = LinearLayoutManager(holder.contextOf(), RecyclerView.HORIZONTAL, false)
            holder.content.adapter = adapter
            holder.content.addItemDecoration(HorizontalEdgeDecoration())
        }
        (adapter as ChelunhuiAdapter).setItems(item.users)
        holder.title.text = item.title
    }

    /**
     * Payloads that are not a Pair are ignored, and the title and item list are not touched. For
     * Pair("123", 1), every inner position whose uid is "123" is notified, so duplicate entries
     * each get refreshed.
     */
    override fun onBindViewHolderWithPayloads(holder: ChelunhuiHolder, item: MainRecommendUserModel, payloads: MutableList<Any>) {
        payloads.forEach { payload ->
            if(payload is Pair<*, *>){
                // Refresh only the rows of the user whose uid is carried in the payload
                (holder.content.adapter as? ChelunhuiAdapter).apply {
                    // If the inner adapter is missing, for example before any full bind, the
                    // payload is dropped.
                    this?.apply {
                        for (i in 0 until itemCount){
                            if((payload.first as String?) == (getItem(i) as? TopicUser)?.uid){
                                // Forwarding the Pair as the payload asks for a partial rebind of
                                // that inner row rather than a full one.
                                notifyItemChanged(i, payload)
                            }
                        }
                    }
                }
            }
        }
    }

    class ChelunhuiHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val close: ImageView = view.findViewById(R.id.ivClose)
        val content: RecyclerView = view.findViewById(R.id.recyclerContent)
    }

    private class ChelunhuiAdapter : MultiTypeAdapter() {
        init {
            register(TopicUser::class.java, RecommendUserDelegate())
        }
        /**
         * Starts empty, so itemCount is 0 until setItems receives a non-null list.
         */
        private var items: List<TopicUser> = ArrayList()

        /**
         * A null list keeps the previous items and skips the notify. A non-null list replaces the
         * reference without copying it and redraws every row.
         */
        fun setItems(items: List<TopicUser>?) {
            items?.let {
                this.items = it
                notifyDataSetChanged()
            }
        }

        /**
         * Valid positions run from 0 until itemCount. Any other index throws.
         */
        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

}
