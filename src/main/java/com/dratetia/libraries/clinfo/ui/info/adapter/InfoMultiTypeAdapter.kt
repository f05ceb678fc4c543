/*
 * Maps feed data onto row binders for the info list. The constructor registers one binder per key
 * class, and onFlattenClass turns each incoming item into one of those keys by reading its content
 * and show type, banner type or list contents. onFlattenItem unwraps sticky wrappers so binders
 * receive the inner model. Several state and type classes serve here only as keys that pick a
 * binder. The load-more footer binder gets its view later, through bindFootView.
 */
package com.dratetia.libraries.clinfo.ui.info.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clinfo.model.AdSlot
import com.dratetia.libraries.clinfo.model.info.BannerModel
import com.dratetia.libraries.clinfo.model.info.ClInfoNewBannerModel
import com.dratetia.libraries.clinfo.model.info.CommonBannerJsonModel
import com.dratetia.libraries.clinfo.model.info.EmptyState
import com.dratetia.libraries.clinfo.model.info.ErrorState
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.model.info.InfoListResponse
import com.dratetia.libraries.clinfo.model.info.InfoStickWrapperModel
import com.dratetia.libraries.clinfo.model.info.RetryState
import com.dratetia.libraries.clinfo.model.info.SecondCategoryData
import com.dratetia.libraries.clinfo.model.info.StickyBottom
import com.dratetia.libraries.clinfo.model.info.StickyMiddle
import com.dratetia.libraries.clinfo.model.info.StickyNone
import com.dratetia.libraries.clinfo.model.info.StickyTop
import com.dratetia.libraries.clinfo.model.info.SuccessState
import com.dratetia.libraries.clinfo.model.info.ToolsModel
import com.dratetia.libraries.clinfo.model.info.TypeBanner
import com.dratetia.libraries.clinfo.model.info.TypeDivider
import com.dratetia.libraries.clinfo.model.info.TypeEmpty
import com.dratetia.libraries.clinfo.model.info.TypeFooter
import com.dratetia.libraries.clinfo.model.info.TypeHeader
import com.dratetia.libraries.clinfo.model.info.TypeLoading
import com.dratetia.libraries.clinfo.ui.info.item.AtlasItemAdapter
import com.dratetia.libraries.clinfo.ui.info.item.BannerDelegate
import com.dratetia.libraries.clinfo.ui.info.item.BigImageAdapter
import com.dratetia.libraries.clinfo.ui.info.item.HeadTopicBannerDelegate
import com.dratetia.libraries.clinfo.ui.info.item.MixedAdDelegate
import com.dratetia.libraries.clinfo.ui.info.item.OperationAdapter
import com.dratetia.libraries.clinfo.ui.info.item.SecondCategoryItem
import com.dratetia.libraries.clinfo.ui.info.item.ServiceBoxDelegate
import com.dratetia.libraries.clinfo.ui.info.item.SingleImageDelegate
import com.dratetia.libraries.clinfo.ui.info.item.SmallVideoItem
import com.dratetia.libraries.clinfo.ui.info.item.TextOnlyInfoDelegate
import com.dratetia.libraries.clinfo.ui.info.item.ThreadTopicBinder
import com.dratetia.libraries.clinfo.ui.info.item.VideoAdapter
import com.dratetia.libraries.clinfo.ui.info.top.ImageTopTagBinder
import com.dratetia.libraries.clinfo.ui.info.top.LinkTopTagBinder
import com.dratetia.libraries.clinfo.ui.info.top.TextTopTagBinder
import com.dratetia.libraries.clinfo.ui.info.top.ThreadTopTagBinder
import com.dratetia.libraries.clinfo.ui.info.top.TopicTopTagBinder
import com.dratetia.libraries.clinfo.ui.info.top.VideoTopicTopTagBinder
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter
import com.dratetia.libraries.clui.loadmore.model.SpacerItem
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.support.cllistfragment.SimpleListAdapter
import com.dratetia.support.clmedia.video.ClVideoPlayerView

/**
 * 信息页面多类型适配器
 */
open class InfoMultiTypeAdapter(
    fragment: Fragment,
    context: Context?,
    videoPlayer: ClVideoPlayerView?,
    entrance: String?
) : SimpleListAdapter() {

    /**
     * Binder for ViewItem rows such as the load-more footer; kept as a field so bindFootView can
     * hand it the footer view after construction.
     */
    private val footBinder = ViewAdapter()

    /**
     * Binds InfoListResponse items and receives the hosting fragment.
     */
    private val fragmentBinder = OperationAdapter(fragment)

    /**
     * Each register call pairs a key class with the binder that draws rows whose onFlattenClass
     * result is that class, so adding a new row kind needs both a key here and a branch in
     * onFlattenClass.
     */
    init {
        register(ViewItem::class.java, footBinder)
        // Ad slots are bound by MixedAdDelegate, which also gets the fragment.
        register(AdSlot::class.java, MixedAdDelegate(fragment))

        //图说
        register(StickyTop::class.java, AtlasItemAdapter())

        // Feed items with content type 0 or 3 and show type 1 or 3 land here as single-image rows.
        register(RetryState::class.java, SingleImageDelegate())

        // Content type 0 or 3 with show type 2 selects this big-image binder.
        register(SuccessState::class.java, BigImageAdapter())

        //视频
        register(StickyNone::class.java, VideoAdapter(videoPlayer))

        //帖子话题
        register(EmptyState::class.java, ThreadTopicBinder())

        //纯文本帖子
        register(ErrorState::class.java, TextOnlyInfoDelegate())

        //小视频
        register(StickyBottom::class.java, SmallVideoItem())

        register(InfoListResponse::class.java, fragmentBinder)

        //二级分类列表
        register(SecondCategoryData::class.java, SecondCategoryItem())

        register(CommonBannerJsonModel::class.java, HeadTopicBannerDelegate())

        // The keys from here to TypeLoading serve sticky wrapper items. TypeEmpty takes a wrapped
        // model with content type 0 or 3 and show type 1 or 3.
        register(TypeEmpty::class.java, TextTopTagBinder())

        // Wrapped video models (content type 1, show type 2) use the same video player that
        // VideoAdapter uses.
        register(TypeHeader::class.java, VideoTopicTopTagBinder(videoPlayer))

        register(TypeFooter::class.java, ThreadTopTagBinder())

        // TypeDivider takes wrapped models with content type 0 or 3 and show type 2.
        register(TypeDivider::class.java, TopicTopTagBinder())

        // TypeBanner takes wrapped models whose content type is not 0, 1 or 3.
        register(TypeBanner::class.java, ImageTopTagBinder())

        // TypeLoading takes wrapped models with content type 1 and any show type other than 2.
        register(TypeLoading::class.java, LinkTopTagBinder())

        // The banner and tools keys come from ClInfoNewBannerModel with rec_type "1" and "2".
        register(BannerModel::class.java, BannerDelegate())

        register(ToolsModel::class.java, ServiceBoxDelegate())
    }

    /**
     * 指定具体类型
     */
    override fun onFlattenClass(item: Any): Class<*> {
        // Picks a key class in a fixed order: for feed items, display type first, then content
        // type, then show type. Example: content_type 0 with show_type 4 gives EmptyState, drawn
        // by ThreadTopicBinder; content_type 1 with show_type 2 gives StickyNone, drawn by
        // VideoAdapter.
        return when (item) {
            is InfoFeedItem -> {
                // display type 5 is shown with its own item type
                if (item.displayType == 5) {
                    // Display type 5 is checked before content type, so it overrides every
                    // combination of content and show type.
                    StickyMiddle::class.java
                } else {
                    when (item.content_type) {
                        // Content types 0 and 3 share one show type table; show type 4 and any
                        // unlisted value both fall to EmptyState.
                        0, 3 -> {
                            when (item.show_type) {
                                1 -> RetryState::class.java
                                2 -> SuccessState::class.java
                                3 -> RetryState::class.java
                                4 -> EmptyState::class.java
                                else -> EmptyState::class.java
                            }
                        }
                        // For content type 1, show type 2 picks the video row and every other show
                        // type picks the small-video row.
                        1 -> {
                            when (item.show_type) {
                                2 -> StickyNone::class.java
                                else -> StickyBottom::class.java
                            }
                        }
                        // Content type 2 picks the atlas row; any content type not listed falls to
                        // the text-only row.
                        2 -> StickyTop::class.java
                        else -> ErrorState::class.java
                    }
                }
            }
            is InfoStickWrapperModel -> {
                // Wrapped items use the same content and show type split as feed items, but they
                // map to the Type keys, so the same data is drawn by the top tag binders.
                when (item.model.content_type) {
                    0, 3 -> {
                        when (item.model.show_type) {
                            1 -> TypeEmpty::class.java
                            2 -> TypeDivider::class.java
                            3 -> TypeEmpty::class.java
                            4 -> TypeFooter::class.java
                            else -> TypeFooter::class.java
                        }
                    }
                    1 -> {
                        when (item.model.show_type) {
                            2 -> TypeHeader::class.java
                            else -> TypeLoading::class.java
                        }
                    }
                    else -> TypeBanner::class.java
                }
            }
            is ClInfoNewBannerModel -> {
                // Banner types are compared as strings; any value other than "1" or "2" maps to
                // SpacerItem.
                when (item.rec_type) {
                    "1" -> BannerModel::class.java
                    "2" -> ToolsModel::class.java
                    else -> SpacerItem::class.java
                }
            }
            is List<*> -> {
                // A list is keyed by the class of its first element, so the whole list goes to
                // whichever binder is registered for that class. An empty list or a null first
                // element gives SpacerItem.
                return if (item.isNotEmpty()) {
                    item[0]?.javaClass ?: SpacerItem::class.java
                } else SpacerItem::class.java
            }
            else -> super.onFlattenClass(item)
        }
    }

    /**
     * 取出包装的 model
     */
    override fun onFlattenItem(item: Any): Any {
        // Hands binders the inner model instead of the wrapper, to match onFlattenClass, which
        // also reads the wrapped model; every other item goes to the base class.
        return if (item is InfoStickWrapperModel) {
            item.model
        } else {
            super.onFlattenItem(item)
        }
    }

    /**
     * Gives the footer binder the LoadMoreView it shows for ViewItem rows; the method is open, so
     * subclasses can change how the footer is attached.
     */
    open fun bindFootView(footView: LoadMoreView){
        footBinder.setView(footView)
    }
}
