/*
 * Binds video feed cards. After CardBinder fills the common card fields and actionView gets the
 * user, the url and cover strings each go to ifNotEmpty with a listener and a reset action. Each
 * reset action undoes exactly what its listener sets (cover clickability, play overlay, cover
 * visibility), so a recycled holder need not keep a previous video's state.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.feature.CommonVideoModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.facebook.drawee.view.SimpleDraweeView

internal class VideoItem : ItemViewBinder<CommonVideoModel, VideoItem.VideoViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        return VideoViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cc_item_common_video, parent, false)
        )
    }

    override fun onBindViewHolder2(holder: VideoViewHolder, model: CommonVideoModel) {
        CardBinder.bind(holder, model)
        holder.actionView.bindUserInfo(model.user)
        // VideoUrlListener captures this model, so the click handler it installs reads this bind's
        // classify, link and url.
        model.url.ifNotEmpty(VideoUrlListener(holder, model), VideoUrlResetAction(holder))
        model.img.ifNotEmpty(CoverImageListener(holder), CoverResetAction(holder))
    }

    /**
     * Adds the cover image and play overlay to the views CardHolder already looks up.
     */
    internal class VideoViewHolder(itemView: View) : CardHolder(itemView) {
        val icon: SimpleDraweeView = itemView.findViewById(R.id.ivIcon)
        val play: ImageView = itemView.findViewById(R.id.ivPlay)
    }
}
