/*
 * Binds a list of one or two TitledItems to a single card with up to two pictures and titles. The
 * first item's picture and title are always loaded, so the list must not be empty. The second
 * item's picture, title and group are filled only when the list has exactly two entries. Both
 * pictures get click listeners over the same list, and each listener checks the list size itself
 * before opening a link.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class TwoBannerDelegate : ItemViewBinder<List<TitledItem>, TwoBannerDelegate.TwoBannerViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TwoBannerViewHolder {
        return TwoBannerViewHolder(inflater.inflate(R.layout.clcom_rec_two_banner_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: TwoBannerViewHolder, item: List<TitledItem>) {
        holder.image2.visibility = if (item.size == 2) View.GONE else View.VISIBLE
        // Only a size of exactly two shows the second slot. Three or more items take the else
        // branch, so only item[0] is displayed.
        if (item.size == 2) {
            holder.group.visibility = View.VISIBLE
            val secondRequest = ImageRequest2.ImageRequestBuilder()
            secondRequest.placeholder(AvatarDefaults.placeholderDrawable)
            secondRequest.into(holder.image2)
            secondRequest.roundCorner(4)
            secondRequest.url(item[1].pic)
            ImageLoader.load(holder.contextOf(), secondRequest.build())
            holder.title2.text = item[1].title
        } else {
            holder.group.visibility = View.GONE
        }
        // Listeners are replaced on every bind so a recycled holder acts on the list it now shows.
        holder.image1.setOnClickListener(FirstBannerClickListener(item, holder))
        holder.image2.setOnClickListener(SecondBannerClickListener(item, holder))
        val firstRequest = ImageRequest2.ImageRequestBuilder()
        firstRequest.placeholder(AvatarDefaults.placeholderDrawable)
        firstRequest.into(holder.image1)
        firstRequest.roundCorner(4)
        // item[0] is read without a size check, so an empty list throws here.
        firstRequest.url(item[0].pic)
        ImageLoader.load(holder.contextOf(), firstRequest.build())
        holder.title1.text = item[0].title
    }

    /**
     * Views are matched by the annotated resource names; pic1 and title1 share their names with
     * MoreBannerDelegate's card holder.
     */
    class TwoBannerViewHolder(view: View?) : AnnotatedViewHolder(view) {
        @ResourceName("clcom_banner_pic1")
        lateinit var image1: ImageView

        @ResourceName("clcom_banner_pic2")
        lateinit var image2: ImageView

        @ResourceName("clcom_banner_title1")
        lateinit var title1: TextView

        @ResourceName("clcom_banner_title2")
        lateinit var title2: TextView

        @ResourceName("clcom_banner_group_2")
        lateinit var group: Group
    }
}
