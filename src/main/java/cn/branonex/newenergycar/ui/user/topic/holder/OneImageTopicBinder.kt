/*
 * Builds and binds list rows for a topic with one picture: onCreateViewHolder2 inflates the row
 * and records an image width, then onBindViewHolder2 binds header, footer and the picture before
 * TopicItemBinder adds tags and time.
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
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.bindTopicFooter
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.bindTopicHeader
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils

open class OneImageTopicBinder : TopicItemBinder<OneImageTopicBinder.ImageTopicHolder>() {

    /**
     * One value shared by all holders of this binder and recomputed on each holder creation; it
     * stays 0.0f until the first holder is created.
     */
    private var imageWidth = 0.0f

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup) = ImageTopicHolder(parent.inflate2(R.layout.fm_item_topic_image)).apply {
        // Example: a screen width of 1080 with dp2px(50.0f) returning 150 gives 930.0f.
        imageWidth = (ScreenUtils.getScreenWidth(parent.context) - DensityUtils.dp2px(50.0f)).toFloat()
    }

    override fun onBindViewHolder2(holder: ImageTopicHolder, item: MainTopicModel) {
        bindTopicFooter(holder, item, key, null, null)
        bindTopicHeader(holder, item, item.user, key)
        TopicImageLoader.loadImageUrls(item.imgs, imageWidth, holder.picture)
        super.onBindViewHolder2(holder, item)
    }

    class ImageTopicHolder(itemView: View) : TopicViewHolder(itemView) {
        val picture: ImageView = itemView.findViewById(R.id.ivPic)
    }
}
