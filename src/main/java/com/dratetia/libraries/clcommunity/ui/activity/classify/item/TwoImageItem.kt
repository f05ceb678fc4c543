/*
 * Draws a topic card with two image slots. The width of each image is computed when a holder is
 * created and passed with both slots to TopicImageLoader on each bind, before the shared views are
 * filled.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.TopicItem
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

class TwoImageItem : BaseCardDelegate<TwoImageItem.TwoImageHolder>() {
    private var imageWidth: Float = 0f

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TwoImageHolder {
        // The screen width less dp2px(48f) is divided by three, the same width MultiImageItem
        // gives each of its slots; with 1080 and 144 pixels that is 312.
        imageWidth = (ScreenUtils.getScreenWidth(parent.context) - DensityUtils.dp2px(48f)) / 3f
        val itemView = inflater.inflate(R.layout.clcom_activity_classfiy_two_imgs, parent, false)
        return TwoImageHolder(itemView)
    }

    override fun onBindViewHolder2(holder: TwoImageHolder, item: TopicItem) {
        // Only topics with exactly two images are routed here by the adapter.
        TopicImageLoader.loadImageModels(
            item.topic.img,
            imageWidth,
            holder.firstPic,
            holder.secondPic
        )
        bindTopic(holder, item.topic, item.user)
        bindCounts(holder, item.topic)
    }

    class TwoImageHolder(itemView: View) : ClassifyBaseHolder(itemView) {
        val firstPic: ImageView = itemView.findViewById(R.id.ivPic)
        val secondPic: ImageView = itemView.findViewById(R.id.ivPic1)
    }
}
