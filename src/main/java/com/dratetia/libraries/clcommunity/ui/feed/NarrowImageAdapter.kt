package com.dratetia.libraries.clcommunity.ui.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.discover.TopItem
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest

/**
 * Shows a TopItem as one picture with 15 dp side margins and 10 dp above and below.
 */
class NarrowImageAdapter : ItemViewBinder<TopItem, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val itemWidth = ScreenUtils.getScreenWidth(parent.context) - DensityUtils.dp2px(30f)
        val imageView = ImageView(parent.context)
        // Default height uses a 375:171 ratio; an item width of 990 px gives 990 / 375 * 171 =
        // 451.4, truncated to 451.
        val layoutParams: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(itemWidth, (itemWidth / 375f * 171).toInt())
        layoutParams.leftMargin = DensityUtils.dp2px(15f)
        layoutParams.topMargin = DensityUtils.dp2px(10f)
        layoutParams.rightMargin = DensityUtils.dp2px(15f)
        layoutParams.bottomMargin = DensityUtils.dp2px(10f)
        imageView.layoutParams = layoutParams
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return NarrowImageViewHolder(imageView, imageView)
    }

    override fun onBindViewHolder2(holder: RecyclerView.ViewHolder, item: TopItem) {
        val imageSize = ImageUrls.parseSize(item.pic)

        // Match the item's aspect ratio to the picture, or to the default ratio when the size is unknown
        if (imageSize.isZero().not()) {
            holder.itemView.layoutParams.let {
                val aspectRatio = it.width.toFloat() / it.height
                val imageAspectRatio = imageSize.width.toFloat() / imageSize.height

                if (aspectRatio != imageAspectRatio) {
                    // Keeps the width and takes height from the picture ratio, as FIT_XY would
                    // otherwise stretch it.
                    it.height = (it.width.toFloat() / imageSize.width * imageSize.height).toInt()
                    holder.itemView.layoutParams = it
                }
            }
        } else {
            // With no picture size, both width and height are reset: screen width minus 48 dp at a
            // 327:172 ratio, so 960 px gives 504.
            val itemWidth = (ScreenUtils.getScreenWidth(holder.itemView.context) - DensityUtils.dp2px(48f)).toFloat()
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
            target(imageView)
            placeholderDrawable(AvatarDefaults.placeholderDrawable)
            animate()
        }.build())
        // A new listener on each bind makes the click open the link of the item now shown.
        imageView.setOnClickListener {
            openBrowser(it.context, item.link)
        }
    }

    class NarrowImageViewHolder(val imageView: ImageView, itemView: View) : RecyclerView.ViewHolder(itemView)
}
