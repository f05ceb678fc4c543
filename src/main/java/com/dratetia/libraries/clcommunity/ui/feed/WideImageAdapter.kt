/*
 * Shows a titled full-width picture with rounded corners as a feed item. A tap records a tracking
 * event with the item's title and then opens its link in a browser. The item view is a bare
 * ImageView built in code, with 15dp margins on all sides and a 327:172 shape. Each bind resizes
 * it to the picture size parsed from the URL, or back to that default shape, before loading the
 * image.
 */
package com.dratetia.libraries.clcommunity.ui.feed

import android.view.LayoutInflater
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest

class WideImageAdapter : ItemViewBinder<TitledItem, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val itemWidth = ScreenUtils.getScreenWidth(parent.context) - DensityUtils.dp2px(30f)
        val imageView = ImageView(parent.context)
        // For example, a 1080px screen where dp2px(30f) gives 90 yields a 990 by 520 px view,
        // since 990 / 327 * 172 = 520.7 is truncated.
        val layoutParams: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(itemWidth, (itemWidth / 327f * 172).toInt())
        layoutParams.leftMargin = DensityUtils.dp2px(15f)
        layoutParams.rightMargin = DensityUtils.dp2px(15f)
        layoutParams.topMargin = DensityUtils.dp2px(15f)
        layoutParams.bottomMargin = DensityUtils.dp2px(15f)
        imageView.layoutParams = layoutParams
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return WideImageViewHolder(imageView, imageView)
    }

    override fun onBindViewHolder2(holder: RecyclerView.ViewHolder, item: TitledItem) {
        val imageSize = ImageUrls.parseSize(item.pic)

        // Match the item's aspect ratio to the picture, or to the default ratio when the size is unknown
        if (imageSize.isZero().not()) {
            // Keeps the width and sets the height from the picture's ratio, so a 990px wide view
            // showing a 600x300 picture becomes 495px tall. Assigning layoutParams back makes the
            // view lay itself out again.
            holder.itemView.layoutParams.let {
                val aspectRatio = it.width.toFloat() / it.height
                val imageAspectRatio = imageSize.width.toFloat() / imageSize.height

                if (aspectRatio != imageAspectRatio) {
                    it.height = (it.width.toFloat() / imageSize.width * imageSize.height).toInt()
                    holder.itemView.layoutParams = it
                }
            }
        } else {
            // These values equal the creation size. A recycled holder resized for an earlier
            // picture therefore returns to the default shape when this item's size is unknown.
            val itemWidth = (ScreenUtils.getScreenWidth(holder.itemView.context) - DensityUtils.dp2px(30f)).toFloat()
            val itemHeight = itemWidth / 327f * 172
            holder.itemView.layoutParams.let {
                val aspectRatio = it.width.toFloat() / it.height
                val imageAspectRatio = itemWidth / itemHeight

                if (aspectRatio != imageAspectRatio) {
                    it.height = itemHeight.toInt()
                    it.width = itemWidth.toInt()
                    holder.itemView.layoutParams = it
                }
            }
        }

        val imageView = holder.itemView as ImageView
        ImageLoader.load(holder.contextOf(), ImageRequest.ImageRequestBuilder().apply {
            url(item.pic)
            into(imageView)
            placeholder(AvatarDefaults.placeholderDrawable)
            fadeIn()
            roundCorner(6)
        }.build())
        imageView.setOnClickListener {
            // The event is recorded under the name 800_Follow, with the item's title, before the
            // browser is opened.
            trackEvent(holder.contextOf(), "800_Follow", item.title)
            openBrowser(it.context, item.link)
        }
    }

    class WideImageViewHolder(val imageView: ImageView, itemView: View) : RecyclerView.ViewHolder(itemView)
}
