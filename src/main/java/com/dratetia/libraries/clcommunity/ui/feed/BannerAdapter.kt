/*
 * Binds a banner feed item to a holder with an auto-scrolling pager and its page indicator. Each
 * bind fills the pager from the item's image list and re-syncs the indicator with it.
 */
package com.dratetia.libraries.clcommunity.ui.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.discover.ItemList
import com.dratetia.libraries.clcommunity.ui.reply.TopicImagePagerAdapter
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.indicator.CLPagerIndicator
import com.dratetia.libraries.clui.viewpager.CLAutoViewPager

class BannerAdapter : ItemViewBinder<ItemList, BannerAdapter.BannerViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        return BannerViewHolder(inflater.inflate(R.layout.item_main_top_new_banner_layout, parent, false))
    }

    /**
     * A new pager adapter is made on every bind, so a recycled holder never keeps the previous
     * banner's images. The indicator is bound only after the images are set and is then refreshed,
     * so it counts the new pages.
     */
    override fun onBindViewHolder2(holder: BannerViewHolder, item: ItemList) {
        val context = holder.autoViewPager.context
        val pagerAdapter = TopicImagePagerAdapter(context)
        holder.autoViewPager.adapter = pagerAdapter
        pagerAdapter.setImages(item.list)
        holder.indicator.bindViewPager(holder.autoViewPager)
        holder.indicator.notifyDataSetChanged()
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val autoViewPager: CLAutoViewPager = itemView.findViewById(R.id.operation_view_pager)
        val indicator: CLPagerIndicator = itemView.findViewById(R.id.operation_indicator)
    }
}
