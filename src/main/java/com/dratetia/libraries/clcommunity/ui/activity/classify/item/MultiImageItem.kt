/*
 * Draws a topic card with three image slots plus the shared author, title and count views. The
 * width of each image is worked out when a holder is created and kept on the delegate. Each bind
 * passes that width and the three slots to TopicImageLoader, then bindTopic and bindCounts fill
 * the rest.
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

class MultiImageItem : BaseCardDelegate<MultiImageItem.MultiImageHolder>() {
    private var imageWidth: Float = 0f

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): MultiImageHolder {
        // Example: on a 1080-pixel-wide screen where dp2px(48f) gives 144, each image is (1080 -
        // 144) / 3 = 312 pixels wide. Because it is set here, the width is ready before any bind,
        // since a holder is created before it is bound.
        imageWidth = (ScreenUtils.getScreenWidth(parent.context) - DensityUtils.dp2px(48f)) / 3f
        val itemView = inflater.inflate(R.layout.clcom_activity_classfiy_muti_imgs, parent, false)
        return MultiImageHolder(itemView)
    }

    override fun onBindViewHolder2(holder: MultiImageHolder, item: TopicItem) {
        // The adapter sends only topics with three or more images here. The loader gets the whole
        // list and three views.
        TopicImageLoader.loadImageModels(
            item.topic.img,
            imageWidth,
            holder.firstPic,
            holder.secondPic,
            holder.thirdPic
        )
        bindTopic(holder, item.topic, item.user)
        bindCounts(holder, item.topic)
    }

    class MultiImageHolder(itemView: View) : ClassifyBaseHolder(itemView) {
        val firstPic: ImageView = itemView.findViewById(R.id.ivPic)
        val secondPic: ImageView = itemView.findViewById(R.id.ivPic1)
        val thirdPic: ImageView = itemView.findViewById(R.id.ivPic2)
    }
}
