/*
 * Draws a topic card with one wide image. The width is set when a holder is created, and each bind
 * loads the topic's first image at that width before the shared title and count views are filled.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.TopicItem
import com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

class OneImageItem : BaseCardDelegate<OneImageItem.OneImageHolder>() {

    private var imageWidth: Int = 0

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): OneImageHolder {
        // Example: a 1080-pixel screen where dp2px(32f) gives 96 yields an image width of 984
        // pixels.
        imageWidth = ScreenUtils.getScreenWidth(parent.context) - DensityUtils.dp2px(32f)
        val itemView = inflater.inflate(R.layout.clcom_activity_classfiy_img, parent, false)
        return OneImageHolder(itemView)
    }

    override fun onBindViewHolder2(holder: OneImageHolder, item: TopicItem) {
        // The adapter routes only topics with exactly one image here, so get(0) finds an element.
        // A null list skips loading.
        item.topic.img?.get(0)?.let {
            ImageLoader.loadImage(it.url, holder.picView, imageWidth.toFloat(), 4)
        }

        bindTopic(holder, item.topic, item.user)
        bindCounts(holder, item.topic)
    }

    class OneImageHolder(itemView: View) : ClassifyBaseHolder(itemView) {

        val picView: ImageView = itemView.findViewById(R.id.ivPic)
    }
}
