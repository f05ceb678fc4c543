/*
 * Holds the binding steps that the post cards share. One step fills the action view and the text
 * and makes the whole row open the model's link. The other step works out a bounded
 * width-to-height ratio from an image URL, which the card adapters use to size their image views.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.View
import com.dratetia.libraries.clcommunity.model.feature.BaseFeatureModel
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.ifCharSequenceNotEmpty
import com.dratetia.libraries.clcommunity.util.openBrowser

object CardBinder {

    fun bind(holder: CardHolder, model: BaseFeatureModel) {
        val actionView = holder.actionView
        actionView.bindData(model)
        val contentView = holder.contentView
        // Empty content hides the text with GONE, so the text takes no space. Non-empty content
        // sets the text and shows it again, which matters because the view may have been hidden on
        // an earlier bind.
        ifCharSequenceNotEmpty(model.content, {
            contentView.text = model.content
            contentView.visibility = View.VISIBLE
        }, {
            contentView.visibility = View.GONE
        })
        holder.itemView.setOnClickListener {
            openBrowser(holder.contextOf(), model.link)
        }
    }

    /**
     * Reads the image size from the URL. A zero width or height returns the default ratio.
     * Otherwise the ratio is clamped to between 0.75 and 16/9: 1200 by 600 (2.0) becomes about
     * 1.78, and 300 by 600 (0.5) becomes 0.75.
     */
    fun getAspectRatio(url: String): Float {
        // default ratio when no size is known for the url
        var aspectRatio = 0.9702381f
        val imageSize = ImageUrls.parseSize(url)
        val imageWidth = imageSize.width
        val imageHeight = imageSize.height
        if (imageWidth == 0 || imageHeight == 0) {
            return aspectRatio
        }
        aspectRatio = imageWidth.toFloat() / imageHeight
        // 限制极端比例
        if (aspectRatio > 16f / 9f) {
            aspectRatio = 16f / 9f
        } else if (aspectRatio < 0.75) {
            aspectRatio = 0.75f
        }
        return aspectRatio
    }
}
