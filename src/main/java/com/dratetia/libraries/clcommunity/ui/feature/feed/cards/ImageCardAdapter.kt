/*
 * Binds a post card that carries an image. CardBinder fills the shared text, action view and row
 * click, and then the user info is added. A non-empty image is shown at a fixed width, with its
 * height taken from the ratio CardBinder works out, and is loaded through a Fresco controller. An
 * empty image hides the image view.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

class ImageCardAdapter : ItemViewBinder<CommonImgModel, ImageCardAdapter.ImageCardHolder>() {

    class ImageCardHolder(itemView: View) : CardHolder(itemView) {
        val imageView: SimpleDraweeView = itemView.findViewById(R.id.ivIcon)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ImageCardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cc_item_common_img, parent, false)
        return ImageCardHolder(view)
    }

    override fun onBindViewHolder2(holder: ImageCardHolder, model: CommonImgModel) {
        CardBinder.bind(holder, model)
        holder.actionView.bindUserInfo(model.user)
        // The image view gets its own listener that opens the same link as the row click set in
        // CardBinder.bind.
        holder.imageView.setOnClickListener {
            openBrowser(holder.contextOf(), model.link)
        }

        model.img.ifNotEmpty({ img ->
            holder.imageView.visibility = View.VISIBLE
            val aspectRatio = CardBinder.getAspectRatio(img)
            val layoutParams = holder.imageView.layoutParams
            // The width is half the screen minus 16dp and 4dp. At 3px per dp on a 1080px screen,
            // that is 540 - 48 - 12 = 480px.
            layoutParams.width = (ScreenUtils.getScreenWidth(holder.itemView.context) / 2f - DensityUtils.dp2px(16f) - DensityUtils.dp2px(4f)).toInt()
            // With the clamped ratio, 480px at 16/9 gives a height of 270px.
            layoutParams.height = (layoutParams.width / aspectRatio).toInt()
            // Passing the old controller lets Fresco reuse the recycled view's controller.
            // Autoplay starts animated images without a tap.
            holder.imageView.controller = Fresco.newDraweeControllerBuilder()
                .setUri(img)
                .setAutoPlayAnimations(true)
                .setOldController(holder.imageView.controller)
                .build()
        }, {
            // The view is hidden on every empty bind, because a reused holder may still be showing
            // an earlier image.
            holder.imageView.visibility = View.GONE
        })
    }
}
