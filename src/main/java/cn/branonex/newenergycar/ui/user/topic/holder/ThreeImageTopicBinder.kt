/*
 * Binds topic rows with three pictures: creation inflates the layout and records a shared image
 * width, and binding lets TopicItemBinder fill header, footer, tags and time before the image URLs
 * are loaded into three ImageViews.
 */
package cn.branonex.newenergycar.ui.user.topic.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.branonex.newenergycar.R

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

open class ThreeImageTopicBinder : TopicItemBinder<ThreeImageTopicBinder.ThreeImageHolder>() {

    /**
     * Set on each holder creation and read on every bind; it stays 0f until a holder has been
     * created.
     */
    private var imageWidth = 0f

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup) = ThreeImageHolder(parent.inflateView(R.layout.item_topic_three_image)).apply {
        imageWidth = (ScreenUtils.getScreenWidth(parent.context) - DensityUtils.dp2px(50.0f)).toFloat()
    }

    override fun onBindViewHolder2(holder: ThreeImageHolder, item: MainTopicModel) {
        super.onBindViewHolder2(holder, item)
        // The views are passed in the order ivPic, ivPic1, ivPic2 along with imageWidth; how the
        // URLs map onto them is up to loadImageUrls.
        TopicImageLoader.loadImageUrls(item.imgs, imageWidth, holder.firstPicture, holder.secondPicture, holder.thirdPicture)
    }

    class ThreeImageHolder(itemView: View) : TopicViewHolder(itemView) {
        val firstPicture: ImageView = itemView.findViewById(R.id.ivPic)
        val secondPicture: ImageView = itemView.findViewById(R.id.ivPic1)
        val thirdPicture: ImageView = itemView.findViewById(R.id.ivPic2)
    }
}
