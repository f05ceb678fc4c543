/*
 * Binds one TitledItem to a card in the horizontal banner list, reusing MoreBannerDelegate's item
 * holder. The item layout is inflated per holder, and each bind loads the item's picture through
 * ImageLoader with a placeholder, center crop and rounded corners, sets the title and attaches a
 * click listener.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class BannerItemDelegate : ItemViewBinder<TitledItem, MoreBannerDelegate.BannerItemViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): MoreBannerDelegate.BannerItemViewHolder {
        return MoreBannerDelegate.BannerItemViewHolder(inflater.inflate(R.layout.clcom_rec_two_more_banner_item, parent, false))
    }

    override fun onBindViewHolder2(holder: MoreBannerDelegate.BannerItemViewHolder, item: TitledItem) {
        val request = ImageRequest2.ImageRequestBuilder()
        request.placeholder(AvatarDefaults.placeholderDrawable)
        request.centerCrop()
        request.into(holder.image1)
        request.roundCorner(4)
        request.url(item.pic)
        ImageLoader.load(holder.contextOf(), request.build())

        holder.title1.text = item.title
        // A new listener is attached on every bind, so a recycled holder opens the link of the
        // item it now shows rather than the one it showed before.
        holder.itemView.setOnClickListener(BannerItemClickListener(holder, item))
    }
}
