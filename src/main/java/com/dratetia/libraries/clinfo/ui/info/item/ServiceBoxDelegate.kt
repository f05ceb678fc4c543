/*
 * Shows a ClInfoNewBannerModel's tools as a grid nested inside the outer list. Each outer holder
 * owns its own RecyclerView and ServiceItemAdapter, and that adapter draws each ToolsModel through
 * ServiceItemDelegate. Binding hands the model's items to setItems. setItems caps the list at five
 * and chooses four or five columns from its size.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.ClInfoNewBannerModel
import com.dratetia.libraries.clinfo.model.info.ToolsModel
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.adapter.ItemViewBinder

// 服务工具箱
class ServiceBoxDelegate : ItemViewBinder<ClInfoNewBannerModel, ServiceBoxDelegate.ServiceBoxHolder>() {

    /**
     * Its only registered type is ToolsModel, drawn by a fresh ServiceItemDelegate.
     */
    class ServiceItemAdapter : HeaderFooterAdapter<ToolsModel>() {
        init {
            register(ToolsModel::class.java, ServiceItemDelegate())
        }
    }

    class ServiceBoxHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Four columns is the default. Five are used when exactly five tools are shown.
         */
        private val spanCount = 4
        private val wideSpanCount = 5
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.m_recyclerView)
        private val adapter = ServiceItemAdapter()

        init {
            // Nested scrolling is off so the inner grid does not take part in the outer list's
            // scroll.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = GridLayoutManager(itemView.context, spanCount)
            recyclerView.adapter = adapter
        }

        fun setItems(list: List<ToolsModel>?) {
            // A null or empty list empties the grid, so a reused holder shows no previous tools.
            if (list.isNullOrEmpty()) {
                adapter.setItems(emptyList())
                return
            }

            // For example, seven tools give subList(0, 5), which holds five elements, so five
            // columns are used. subList is a view backed by the incoming list.
            if (list.size > 5) {
                val realList = list.subList(0, 5)
                val count = if (realList.size == 4) spanCount else wideSpanCount
                // A new layout manager is installed on every bind, because a reused holder may
                // have had a different column count.
                recyclerView.layoutManager = GridLayoutManager(itemView.context, count)
                adapter.setItems(realList)
            } else {
                // One to four tools use four columns, so three tools leave one empty cell. Exactly
                // five tools use five columns.
                val count = if (list.size <= 4) spanCount else wideSpanCount
                recyclerView.layoutManager = GridLayoutManager(itemView.context, count)
                adapter.setItems(list)
            }
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ServiceBoxHolder {
        return ServiceBoxHolder(inflater.inflate(R.layout.ci_item_service_box_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: ServiceBoxHolder, model: ClInfoNewBannerModel) {
        holder.setItems(model.items)
    }
}
