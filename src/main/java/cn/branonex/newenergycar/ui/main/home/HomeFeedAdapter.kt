/*
 * Routes each home feed item to the delegate that draws it: the init block registers delegates
 * under model classes used as keys, and getItemClass picks the key for a given item. Information
 * items are split by content_type and show_type, and forum topics by whether they carry a video
 * and by how many images they have. Anything else falls through to the parent's lookup.
 * Information delegates are built with the shared context, the video delegate also gets the
 * optional player view, and their item click hook is routed to handleContext.
 */
package cn.branonex.newenergycar.ui.main.home

import android.content.Context
import cn.branonex.newenergycar.model.ModelStub
import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.ui.forum.topic3.ImageGridAdapter
import cn.branonex.newenergycar.ui.forum.topic3.ImageTopicDelegate
import cn.branonex.newenergycar.ui.forum.topic3.MultiImageTopicDelegate
import cn.branonex.newenergycar.ui.forum.topic3.TextTopicDelegate
import cn.branonex.newenergycar.ui.forum.topic3.VideoTopicAdapter22
import cn.branonex.newenergycar.ui.info.adapter.BigImageAdapter
import cn.branonex.newenergycar.ui.info.adapter.HeadTopicVideoAdapter
import cn.branonex.newenergycar.ui.info.adapter.InfoItemAdapter
import cn.branonex.newenergycar.ui.info.adapter.NineImageAdapter
import cn.branonex.newenergycar.ui.info.adapter.RightImageAdapter
import cn.branonex.newenergycar.ui.info.adapter.ThreeImageAdapter
import cn.branonex.newenergycar.ui.info.adapter.TopicImagesAdapter
import cn.branonex.newenergycar.ui.info.adapter.VideoAdapter
import cn.branonex.newenergycar.ui.main.searchtags.CarouselDelegate
import com.dratetia.libraries.clcommunity.model.EmptyForumModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionFooter
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.ad.HeadAdapter
import com.dratetia.libraries.clinfo.model.info.EmptyItem
import com.dratetia.libraries.clinfo.model.info.EmptyState
import com.dratetia.libraries.clinfo.model.info.ErrorState
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.model.info.InfoSummary
import com.dratetia.libraries.clinfo.model.info.LoadingState
import com.dratetia.libraries.clinfo.model.info.RetryState
import com.dratetia.libraries.clinfo.model.info.StickyBottom
import com.dratetia.libraries.clinfo.model.info.StickyNone
import com.dratetia.libraries.clinfo.model.info.StickyTop
import com.dratetia.libraries.clinfo.model.info.SuccessState
import com.dratetia.libraries.clinfo.ui.info.item.AtlasItemAdapter
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.cllistfragment.FragmentListAdapter

open class HomeFeedAdapter(
    private val playerView: ClVideoPlayerView?,
    private val context: Context
) : FragmentListAdapter() {

    /**
     * The model classes below serve only as lookup keys: getItemClass returns one of them for
     * each feed item, and the delegate registered under that key draws it. Each key must match
     * what getItemClass returns for the intended item.
     */
    init {

        /**
         * 话题
         */
        register(ForumSectionAd::class.java, VideoTopicAdapter22())  // 查看视频贴
        // Each key here is what getItemClass returns for that kind of topic; for example, a topic
        // with exactly two images maps to ForumStateEmpty and so reaches MultiImageTopicDelegate.
        register(ForumStateLoading::class.java, TextTopicDelegate()) // 文字贴
        register(ForumSectionFooter::class.java, ImageTopicDelegate()) // 图片贴
        register(ForumStateEmpty::class.java, MultiImageTopicDelegate()) // 多图贴
        register(ForumSectionTitle::class.java, ImageGridAdapter())  // 3+图贴

        /**
         * 资讯
         */
        register(StickyTop::class.java, object : AtlasItemAdapter() {  // 图集
            // Every information delegate below overrides its click hook the same way, forwarding
            // the click's context to handleContext.
            override fun onItemClicked(context: Context) {
                handleContext(context)
            }
        })
        register(RetryState::class.java, object : RightImageAdapter(context) {   // 右图
            override fun onItemClicked(context: Context) {
                handleContext(context)
            }
        })
        // Only the video delegate receives playerView, which may be null.
        register(StickyNone::class.java, object : VideoAdapter(context, playerView) { // 视频
            override fun onItemClicked(context: Context) {
                handleContext(context)
            }
        })
        register(EmptyState::class.java, object : ThreeImageAdapter(context) {   // 3图
            override fun onItemClicked(context: Context) {
                handleContext(context)
            }
        })
        register(ErrorState::class.java, object : InfoItemAdapter(context) {  // 文字资讯
            override fun onItemClicked(context: Context) {
                handleContext(context)
            }
        })
        register(SuccessState::class.java, object : BigImageAdapter(context) {  // 大图
            override fun onItemClicked(context: Context) {
                handleContext(context)
            }
        })
        register(StickyBottom::class.java, object : HeadTopicVideoAdapter(context) {   // 热门视频
            override fun onItemClicked(context: Context) {
                handleContext(context)
            }
        })
        register(EmptyItem::class.java, object : TopicImagesAdapter(context) {    // 多图
            override fun onItemClicked(context: Context) {
                handleContext(context)
            }
        })

        // Registered without a click override, unlike the other information delegates.
        register(LoadingState::class.java, NineImageAdapter(context))

        register(EmptyForumModel::class.java, HeadAdapter())
        register(MainBannerResponse::class.java, CarouselDelegate())
    }

    private fun handleContext(context: Context) {

    }

    /**
     * InfoFeedItem is checked first, then MainTopicModel, then ModelStub; only an item matching
     * none of these reaches super.getItemClass.
     */
    override fun getItemClass(item: Any): Class<*> {
        if (item is InfoFeedItem) {
            val info = item as InfoSummary
            // For content_type 0, show_type picks the delegate: 1 is RightImageAdapter, 2 is
            // BigImageAdapter, 3 is TopicImagesAdapter, 4 is NineImageAdapter, and any other value
            // is ThreeImageAdapter.
            if (info.content_type == 0) {
                return if (info.show_type == 1) {
                    RetryState::class.java
                } else if (info.show_type == 2) {
                    SuccessState::class.java
                } else if (info.show_type == 3) {
                    EmptyItem::class.java
                } else if (info.show_type == 4) {
                    LoadingState::class.java
                } else {
                    EmptyState::class.java
                }
            } else if (info.content_type == 1) {
                // For content_type 1, show_type 2 goes to VideoAdapter; any other show_type,
                // including 0, goes to HeadTopicVideoAdapter.
                return if (info.show_type == 2) StickyNone::class.java else StickyBottom::class.java
            } else if (info.content_type == 2) {
                return StickyTop::class.java
            }
            // Any content_type other than 0, 1 or 2 falls back to the text information delegate,
            // InfoItemAdapter.
            return ErrorState::class.java
        } else if (item is MainTopicModel) {
            val model: BaseMainModel = item
            val video = model.video
            // An empty image list is turned into null, so a topic with no images is treated as a
            // text topic.
            val imgs = model.imgs.let {
                if (it.isNullOrEmpty()) {
                    null
                } else {
                    it
                }
            }
            // A non-empty video takes precedence over images, so a topic with a video and three
            // images still maps to the video delegate.
            if (!video.isNullOrEmpty()) {
                return ForumSectionAd::class.java
            } else if (imgs != null) {
                return when {
                    // For example, 5 images give ForumSectionTitle (ImageGridAdapter), 2 give
                    // ForumStateEmpty, and 1 gives ForumSectionFooter.
                    imgs.count() > 2 -> { // 3+图贴
                        ForumSectionTitle::class.java
                    }
                    imgs.count() == 2 -> {
                        // 多图贴
                        ForumStateEmpty::class.java
                    }
                    else -> {
                        // 图片贴
                        ForumSectionFooter::class.java
                    }
                }
            } else {
                // 文字贴
                return ForumStateLoading::class.java
            }
        } else if (item is ModelStub) {
            // This key has a delegate only when a subclass registers one, as
            // FragmentHomeFeedAdapter does.
            return ModelStub::class.java
        }

        return super.getItemClass(item)
    }
}
