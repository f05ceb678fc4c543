/*
 * Binds topic rows with two pictures: each holder creation records the image width shared by the
 * binder, and each bind lets TopicItemBinder fill header, footer, tags and time before loading
 * image URLs into the two ImageViews.
 */
package cn.branonex.newenergycar.ui.user.topic.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.inflate2

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

open class TwoImageTopicBinder : TopicItemBinder<TwoImageTopicBinder.TwoImageHolder>() {

    private var imageWidth = 0f

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup) = TwoImageHolder(parent.inflate2(R.layout.fm_item_topic_two_image)).apply {
        // Example: a screen width of 720 with dp2px(50.0f) returning 100 gives 620f, which every
        // holder of this binder then reads.
        imageWidth = (ScreenUtils.getScreenWidth(parent.context) - DensityUtils.dp2px(50.0f)).toFloat()
    }

    override fun onBindViewHolder2(holder: TwoImageHolder, item: MainTopicModel) {
        super.onBindViewHolder2(holder, item)
        // The views are passed in the order ivPic, ivPic1, together with the width from creation.
        TopicImageLoader.loadImageUrls(item.imgs, imageWidth, holder.firstPicture, holder.secondPicture)
    }

    class TwoImageHolder(itemView: View) : TopicViewHolder(itemView) {

        val firstPicture: ImageView = itemView.findViewById(R.id.ivPic)
        val secondPicture: ImageView = itemView.findViewById(R.id.ivPic1)
    }
}
