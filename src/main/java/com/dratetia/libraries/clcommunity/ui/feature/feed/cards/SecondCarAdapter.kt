/*
 * Binds a used-car card. It sets its views itself rather than through CardBinder.bind, because its
 * holder has no action view. The whole row opens the model's link. A non-empty image is sized at a
 * fixed width with its height taken from CardBinder.getAspectRatio, and an empty image hides the
 * image view. The info and content text are set on every bind.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.feature.CommonSecondCarModel
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView

class SecondCarAdapter : ItemViewBinder<CommonSecondCarModel, SecondCarAdapter.SecondCarHolder>() {

    /**
     * This holder does not extend CardHolder, so it has no action view and CardBinder.bind cannot
     * be used with it.
     */
    class SecondCarHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: SimpleDraweeView = itemView.findViewById(R.id.ivIcon)
        val contentView: TextView = itemView.findViewById(R.id.tvContent)
        val infoView: TextView = itemView.findViewById(R.id.tvInfo)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SecondCarHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cc_item_common_second_car, parent, false)
        return SecondCarHolder(view)
    }

    override fun onBindViewHolder2(holder: SecondCarHolder, model: CommonSecondCarModel) {
        holder.itemView.setOnClickListener {
            openBrowser(holder.contextOf(), model.link)
        }

        model.img.ifNotEmpty({ img ->
            holder.imageView.visibility = View.VISIBLE
            // The same ratio bounds apply as for image cards, between 0.75 and 16/9.
            val aspectRatio = CardBinder.getAspectRatio(img)
            val layoutParams = holder.imageView.layoutParams
            // This uses the same formula as ImageCardAdapter. On a 720px screen at 2px per dp, it
            // gives 360 - 32 - 8 = 320px.
            layoutParams.width = (ScreenUtils.getScreenWidth(holder.itemView.context) / 2f - DensityUtils.dp2px(16f) - DensityUtils.dp2px(4f)).toInt()
            // Height is the width divided by the ratio. 480px at 0.75 gives 640px.
            layoutParams.height = (layoutParams.width / aspectRatio).toInt()
            // The image is loaded by URI alone, with no old controller and no animation autoplay.
            holder.imageView.setImageURI(img)
        }, {
            holder.imageView.visibility = View.GONE
        })
        // Info and content are set as they are. Empty values leave the views visible with no text,
        // unlike CardBinder, which hides empty content.
        holder.infoView.text = model.info
        holder.contentView.text = model.content
    }
}
