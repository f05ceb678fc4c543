/*
 * Builds the main forum list's adapter by registering one delegate per item class: BannerAdapter
 * for PicLink, VideoTopicDelegate for ForumTopicModel and HeadAdapter for EmptyForumModel.
 */
package cn.branonex.newenergycar.ui.forum.topic

import cn.branonex.newenergycar.ui.forum.topic3.VideoTopicDelegate

import com.dratetia.libraries.clcommunity.model.EmptyForumModel
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.topicinfo.PicLink
import com.dratetia.libraries.clcommunity.ui.ad.BannerAdapter
import com.dratetia.libraries.clcommunity.ui.ad.HeadAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class ForumMainAdapter : FragmentListAdapter() {

    private val topicAdapter = VideoTopicDelegate()

    /**
     * There is no onFlattenClass override here, so the base adapter's lookup alone decides which
     * of these three delegates an item gets.
     */
    init {
        register(PicLink::class.java, BannerAdapter())
        register(ForumTopicModel::class.java, topicAdapter)
        register(EmptyForumModel::class.java, HeadAdapter())
    }

}
