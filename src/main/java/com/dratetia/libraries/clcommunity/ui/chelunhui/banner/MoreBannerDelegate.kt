/*
 * Shows a list of TitledItems as a horizontally scrolling row of cards nested inside an outer list
 * row. Creating the holder inflates the row and fixes its inner RecyclerView's decoration and
 * horizontal layout manager. Each bind hands the list to the inner adapter, and that adapter
 * renders every card through BannerItemDelegate using the BannerItemViewHolder declared here.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ListEdgeSpaceDecoration
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

class MoreBannerDelegate : ItemViewBinder<List<TitledItem>, MoreBannerDelegate.BannerListViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): BannerListViewHolder {
        val holder = BannerListViewHolder(inflater.inflate(R.layout.clcom_rec_two_more_banner_layout, parent, false))
        // Both the decoration and the layout manager are set only at creation, so rebinding a
        // recycled row does not stack another edge decoration.
        holder.recyclerView.addItemDecoration(ListEdgeSpaceDecoration())
        holder.recyclerView.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        return holder
    }

    override fun onBindViewHolder2(holder: BannerListViewHolder, item: List<TitledItem>) {
        // The first bind of a holder installs a BannerListAdapter. Later binds reuse the existing
        // adapter and only swap its items, which keeps the inner scroll setup intact.
        val adapter = holder.recyclerView.adapter
        val realAdapter = if (adapter is HeaderFooterAdapter<*>) {
            adapter as HeaderFooterAdapter<TitledItem>
        } else {
            val newAdapter = BannerListAdapter()
            holder.recyclerView.adapter = newAdapter
            newAdapter
        }
        realAdapter.setItems(item)
    }

    class BannerListViewHolder(view: View?) : AnnotatedViewHolder(view) {
        @ResourceName("clcom_banner_recycler")
        lateinit var recyclerView: RecyclerView
    }

    /**
     * The card holder for one banner item. The picture and title are matched by the annotated
     * resource names, and its width is fixed when it is created.
     */
    class BannerItemViewHolder(view: View?) : AnnotatedViewHolder(view) {
        @ResourceName("clcom_banner_pic1")
        lateinit var image1: ImageView

        @ResourceName("clcom_banner_title1")
        lateinit var title1: TextView

        init {
            // Item width lets about 2.3 items fit across the screen minus margins
            val width = (ScreenUtils.getScreenWidth(view?.context) - DensityUtils.dp2px(32f)) / 2.3f
            // For example, a 1080 px screen where 32 dp is 96 px gives (1080 - 96) / 2.3 ≈ 427.8,
            // which toInt truncates to 427 px.
            view?.layoutParams?.width = width.toInt()
        }
    }
}
