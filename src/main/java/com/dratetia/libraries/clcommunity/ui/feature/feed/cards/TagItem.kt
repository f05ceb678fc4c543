/*
 * Binds tag cards in the feed, each showing a title, an icon and a link over either a cover image
 * or a solid-colored background. ifNotEmpty on model.img picks between two branches. One branch
 * sizes and shows the image and clears the background's color filter. The other tints the
 * background with background_color and hides the image. Text color, icon and click handler are set
 * on every bind, so a recycled holder keeps nothing from an earlier tag.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.feature.CommonTagModel
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView

internal class TagItem : ItemViewBinder<CommonTagModel, TagItem.TagViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TagViewHolder {
        return TagViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cc_item_common_tag, parent, false)
        )
    }

    override fun onBindViewHolder2(holder: TagViewHolder, model: CommonTagModel) {
        model.img.ifNotEmpty(
            {
                val aspectRatio = CardBinder.getAspectRatio(it)
                val params = holder.image.layoutParams
                // Fit the image to half the screen width, keeping its aspect ratio
                params.width =
                    (ScreenUtils.getScreenWidth(holder.itemView.context) / 2f - DensityUtils.dp2px(16f) - DensityUtils.dp2px(
                        4f
                    )).toInt()
                params.height = (params.width / aspectRatio).toInt()
                holder.image.setImageURI(model.img)
                holder.image.visibility = View.VISIBLE
                // Removes a tint that an earlier bind may have left on this recycled holder
                // through the no-image branch.
                holder.root.background.clearColorFilter()
            },
            {
                // A null, blank or unparseable background_color falls back to white, since
                // Color.parseColor throws IllegalArgumentException on a bad string.
                val color = try {
                    model.background_color?.takeIf { it.isNotBlank() }
                        ?.let { Color.parseColor(it) } ?: Color.WHITE
                } catch (e: Throwable) {
                    Color.WHITE
                }
                // SRC_IN fills the background drawable's shape with the solid color, keeping its
                // outline and alpha.
                holder.root.background.setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )
                holder.image.visibility = View.GONE
            })

        // Uses the same fallback rule as the background: a missing or invalid textColor gives
        // white.
        val textColor = try {
            model.textColor?.takeIf { it.isNotBlank() }?.let { Color.parseColor(it) } ?: Color.WHITE
        } catch (e: Throwable) {
            Color.WHITE
        }
        holder.content.setTextColor(textColor)
        holder.content.text = model.title
        // A null or blank icon falls back to the bundled tag drawable, replacing whatever an
        // earlier bind showed.
        if (!model.icon.isNullOrBlank()) {
            holder.tag.showImage(model.icon)
        } else {
            holder.tag.setImageResource(R.drawable.cc_svg_tag_view)
        }
        // The listener is reassigned on each bind, so a recycled row opens this model's link and
        // not a previous one.
        holder.itemView.setOnClickListener {
            openBrowser(holder.contextOf(), model.link)
        }
    }


    internal class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.ivBg)
        val root: View = itemView.findViewById(R.id.root)
        val content: TextView = itemView.findViewById(R.id.tvContent)
        val tag: ImageView = itemView.findViewById(R.id.ivTag)
    }
}
