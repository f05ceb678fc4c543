/*
 * Renders a forum list in which each topic model is sent to a delegate according to its media.
 * onFlattenClass maps a ForumTopicModel to one of the key classes registered in init, and the
 * delegate registered under that key draws the row. Items that are not topics, such as
 * MainBannerResponse, go through the base adapter's onFlattenClass. Subclasses can register more
 * delegates in their own init, as ForumVideoAdapter does.
 */
package cn.branonex.newenergycar.ui.forum.topic

import cn.branonex.newenergycar.model.forum.ForumTopicModel
import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.ui.forum.topic3.ImageGridAdapter
import cn.branonex.newenergycar.ui.forum.topic3.ImageTopicDelegate
import cn.branonex.newenergycar.ui.forum.topic3.MultiImageTopicDelegate
import cn.branonex.newenergycar.ui.forum.topic3.TextTopicDelegate
import cn.branonex.newenergycar.ui.forum.topic3.VideoTopicAdapter22
import cn.branonex.newenergycar.ui.main.searchtags.CarouselDelegate

import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionFooter
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.support.cllistfragment.FragmentListAdapter

open class BaseForumAdapter : FragmentListAdapter() {

    init {
        register(ForumSectionAd::class.java, VideoTopicAdapter22())
        register(ForumStateLoading::class.java, TextTopicDelegate())
        register(ForumSectionFooter::class.java, ImageTopicDelegate())
        register(ForumStateEmpty::class.java, MultiImageTopicDelegate())
        register(ForumSectionTitle::class.java, ImageGridAdapter())
        register(MainBannerResponse::class.java, CarouselDelegate())
    }

    // Picks the view type of a topic from its video and image content
    override fun onFlattenClass(item: Any): Class<*> {
        if (item is ForumTopicModel) {
            // Video takes priority over images, so a topic with a non-empty video goes to
            // VideoTopicAdapter22 whatever imgs holds; a null video counts the same as an empty
            // one.
            if (item.video?.isNotEmpty() == true) {
                return ForumSectionAd::class.java
            }
            // takeIf turns an empty imgs into null, so a topic with an empty image list falls
            // through to the text case, just like one with no list.
            val img = item.imgs?.takeIf { it.isNotEmpty() }
            if (img != null) {
                return when {
                    // Example: 3 or more images pick ImageGridAdapter, exactly 2 pick
                    // MultiImageTopicDelegate, and 1 picks ImageTopicDelegate.
                    img.size > 2 -> ForumSectionTitle::class.java
                    img.size == 2 -> ForumStateEmpty::class.java
                    else -> ForumSectionFooter::class.java
                }
            }

            // A topic with no video and no images uses the ForumStateLoading key, which selects
            // TextTopicDelegate.
            return ForumStateLoading::class.java
        }
        return super.onFlattenClass(item)
    }

}
