/*
 * Renders collected forum topics with a layout chosen by each topic's media. getItemClass maps a
 * ForumTopicModel to one of the registered class keys, and the delegate registered under that key
 * draws it. Other items fall back to the base lookup, so SpacerItem reaches SpacerAdapter.
 */
package cn.branonex.newenergycar.ui.user.collection.topic

import cn.branonex.newenergycar.model.forum.ForumTopicModel
import cn.branonex.newenergycar.ui.forum.topic3.ImageGridAdapter
import cn.branonex.newenergycar.ui.forum.topic3.ImageTopicDelegate
import cn.branonex.newenergycar.ui.forum.topic3.MultiImageTopicDelegate
import cn.branonex.newenergycar.ui.forum.topic3.TextTopicDelegate
import cn.branonex.newenergycar.ui.forum.topic3.VideoTopicAdapter22
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionFooter
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clui.loadmore.adapter.SpacerAdapter
import com.dratetia.libraries.clui.loadmore.model.SpacerItem
import com.dratetia.support.cllistfragment.FragmentListAdapter

class ForumTopicAdapter : FragmentListAdapter() {

    /**
     * These key classes serve only as lookup tags for getItemClass below, so they must match its
     * return values.
     */
    init {
        register(ForumSectionAd::class.java, VideoTopicAdapter22())
        register(ForumStateLoading::class.java, TextTopicDelegate())
        register(ForumSectionFooter::class.java, ImageTopicDelegate())
        register(ForumStateEmpty::class.java, MultiImageTopicDelegate())
        register(ForumSectionTitle::class.java, ImageGridAdapter())
        register(SpacerItem::class.java, SpacerAdapter())
    }

    override fun getItemClass(item: Any): Class<out Any> {
        if (item is ForumTopicModel) {
            val imgs = item.imgs
            // The checks run in order, so a topic with a video uses the video delegate even if it
            // also has images. Otherwise, three or more images go to ImageGridAdapter, exactly two
            // go to MultiImageTopicDelegate, one goes to ImageTopicDelegate, and none goes to
            // TextTopicDelegate.
            return when {
                //视频
                !item.video.isNullOrEmpty() -> ForumSectionAd::class.java
                //图片为空
                imgs.isNullOrEmpty() -> ForumStateLoading::class.java
                //大于两张
                imgs.size > 2 -> ForumSectionTitle::class.java
                //等于两张
                imgs.size == 2 -> ForumStateEmpty::class.java
                //小于两张
                else -> ForumSectionFooter::class.java
            }
        }

        return super.getItemClass(item)
    }
}
