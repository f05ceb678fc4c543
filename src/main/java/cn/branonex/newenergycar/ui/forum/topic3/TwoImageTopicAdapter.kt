/*
 * Binds topics with two images by reusing the three-image layout. Only the first two children of
 * the container are sized and loaded, each at the one-third width the three-image rows use, so
 * tiles match across both row types. The shared bindings follow. topic.img must have at least two
 * entries.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView

/**
 * 描述：图片帖子
 */
class TwoImageTopicAdapter(fragment: Fragment) : ForumTopicAdapter<ForumTopicModel, TwoImageTopicAdapter.TwoImageViewHolder>(fragment) {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TwoImageViewHolder {
        // This is the three-image layout; its third child is never sized or loaded here.
        return TwoImageViewHolder(parent.inflateView(R.layout._forum_item_image_topic_three))
    }

    override fun onBindViewHolder2(holder: TwoImageViewHolder, topic: ForumTopicModel) {
        //计算图片宽度
        val wid = (screenWidth - dipToPxInt(24) * 2 - dipToPxInt(13) * 2) / 3f
        for (i in 0 until 2) {
            val child = holder.container.getChildAt(i) as CustomGifImageView
            child.layoutParams.width = wid.toInt()
            child.layoutParams.height = wid.toInt()
            ImageLoader.loadImage(topic.img[i].url, child, child.layoutParams.width)
        }
        ForumTopicBinder.bindStats(holder, topic)
        ForumTopicBinder.bindTopic(holder, topic, userInfoMap[topic.uid])
        bindManageButton(holder, topic)
    }

    class TwoImageViewHolder(itemView: View) : TopicViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
