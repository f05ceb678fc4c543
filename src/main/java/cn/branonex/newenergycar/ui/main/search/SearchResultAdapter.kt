/*
 * Picks a row binder for each item in a mixed search result list. The init block registers sixteen
 * binders, each under a key class, and getItemClass maps topic items by video and image count, and
 * info feed items by content_type and show_type, to those keys. Other items go to the base
 * getItemClass, and SearchTitleModel and SearchCarItemModel are registered under their own
 * classes. setKeyword pushes the search keyword into the binders that highlight it.
 */
package cn.branonex.newenergycar.ui.main.search

import android.content.Context
import cn.branonex.newenergycar.model.search.SearchCarItemModel
import cn.branonex.newenergycar.model.search.SearchTitleModel
import cn.branonex.newenergycar.ui.info.adapter.NineImageAdapter
import cn.branonex.newenergycar.ui.main.search.adapter.TitleAdapter
import cn.branonex.newenergycar.ui.main.search.adapter.car.CarAdapter
import cn.branonex.newenergycar.ui.main.search.card.HeadImageAdapter
import cn.branonex.newenergycar.ui.main.search.card.InfoAdapter
import cn.branonex.newenergycar.ui.main.search.card.InfoCardAdapter
import cn.branonex.newenergycar.ui.main.search.card.TopicDelegate
import cn.branonex.newenergycar.ui.main.search.card.SingleImageTopicDelegate
import cn.branonex.newenergycar.ui.main.search.card.ThreeImageTopicDelegate
import cn.branonex.newenergycar.ui.main.search.card.TwoImageTopicDelegate
import cn.branonex.newenergycar.ui.main.search.card.VideoAdapter
import cn.branonex.newenergycar.ui.main.search.card.VideoTopicDelegate
import cn.branonex.newenergycar.ui.main.search.feed.BaseTopicAdapter
import cn.branonex.newenergycar.ui.main.search.feed.SingleImageTopicAdapter
import cn.branonex.newenergycar.ui.main.search.feed.TextTopicAdapter
import cn.branonex.newenergycar.ui.main.search.feed.ThreeImageTopicAdapter
import cn.branonex.newenergycar.ui.main.search.feed.TwoImageTopicAdapter
import cn.branonex.newenergycar.ui.main.search.feed.VideoTopicAdapter
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionFooter
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clinfo.model.info.EmptyItem
import com.dratetia.libraries.clinfo.model.info.EmptyState
import com.dratetia.libraries.clinfo.model.info.ErrorState
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.model.info.LoadingState
import com.dratetia.libraries.clinfo.model.info.RetryState
import com.dratetia.libraries.clinfo.model.info.StickyBottom
import com.dratetia.libraries.clinfo.model.info.StickyNone
import com.dratetia.libraries.clinfo.model.info.StickyTop
import com.dratetia.libraries.clinfo.model.info.SuccessState
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

/**
 * Lists mixed search results. getItemClass must route every item type to a registered key.
 */
class SearchResultAdapter(context: Context) : HeaderFooterAdapter<Any>() {

    private var keyword: String? = null

    /**
     * These classes serve only as keys returned by getItemClass, not as the types of listed
     * items. A key and its provider must be changed together.
     */
    init {
        register(ForumSectionAd::class.java, VideoTopicAdapter())
        register(ForumStateLoading::class.java, TextTopicAdapter())
        register(ForumSectionFooter::class.java, SingleImageTopicAdapter())
        register(ForumStateEmpty::class.java, TwoImageTopicAdapter())
        register(ForumSectionTitle::class.java, ThreeImageTopicAdapter())
        register(StickyTop::class.java, InfoAdapter())
        register(RetryState::class.java, SingleImageTopicDelegate())
        register(StickyNone::class.java, VideoAdapter(null))
        register(EmptyState::class.java, ThreeImageTopicDelegate())
        register(ErrorState::class.java, InfoCardAdapter())
        register(StickyBottom::class.java, VideoTopicDelegate())
        register(EmptyItem::class.java, TwoImageTopicDelegate())
        register(SuccessState::class.java, HeadImageAdapter())
        // The constructor's context is used only by this nine-image binder.
        register(LoadingState::class.java, NineImageAdapter(context))
        register(SearchTitleModel::class.java, TitleAdapter())
        register(SearchCarItemModel::class.java, CarAdapter())
    }

    override fun getItemClass(item: Any): Class<*> {
        when (item) {
            is MainTopicModel -> {
                // topics are laid out by video first, then by image count
                return if (item.video?.isNotEmpty() == true) {
                    // A non-empty video wins even when images are present, so a topic with a video
                    // and three images still uses VideoTopicAdapter.
                    ForumSectionAd::class.java
                } else {
                    val imgs = item.imgs
                    when {
                        // Image counts map as follows: null or none to TextTopicAdapter, exactly
                        // one to SingleImageTopicAdapter, two to TwoImageTopicAdapter, and three
                        // or more, for example five, to ThreeImageTopicAdapter.
                        imgs.isNullOrEmpty() -> {
                            ForumStateLoading::class.java
                        }
                        imgs.size > 2 -> {
                            ForumSectionTitle::class.java
                        }
                        imgs.size == 2 -> {
                            ForumStateEmpty::class.java
                        }
                        else -> {
                            ForumSectionFooter::class.java
                        }
                    }
                }
            }
            is InfoFeedItem -> {
                // content_type decides first; show_type only matters for types 0, 1 and 3.
                when (item.content_type) {
                    // Content types 0 and 3 share one mapping by show_type. 1 gives single image,
                    // 2 gives head image, 3 gives two images, and 4 gives nine images. Any other
                    // value, -1 included, gives three images.
                    0 -> {
                        return if (item.show_type == 1) {
                            RetryState::class.java
                        } else if (item.show_type == 2) {
                            SuccessState::class.java
                        } else if (item.show_type == 3) {
                            EmptyItem::class.java
                        } else if (item.show_type == 4) {
                            LoadingState::class.java
                        } else if (item.show_type == -1) {
                            EmptyState::class.java
                        } else {
                            EmptyState::class.java
                        }
                    }
                    1 -> {
                        // For content type 1, show_type 2 selects VideoAdapter, and any other
                        // show_type, 0 or 5 alike, selects VideoTopicDelegate.
                        return if (item.show_type == 2) {
                            StickyNone::class.java
                        } else {
                            StickyBottom::class.java
                        }
                    }
                    2 -> {
                        // Content type 2 always uses InfoAdapter, whatever its show_type.
                        return StickyTop::class.java
                    }
                    3 -> {
                        // This chain duplicates the one for content type 0, so a change to either
                        // must be made to both to keep the two types rendered alike.
                        return if (item.show_type == 1) {
                            RetryState::class.java
                        } else if (item.show_type == 2) {
                            SuccessState::class.java
                        } else if (item.show_type == 3) {
                            EmptyItem::class.java
                        } else if (item.show_type == 4) {
                            LoadingState::class.java
                        } else if (item.show_type == -1) {
                            EmptyState::class.java
                        } else {
                            EmptyState::class.java
                        }
                    }
                    else -> {
                        // Any other content type, such as 5 or -1, falls back to InfoCardAdapter.
                        return ErrorState::class.java
                    }
                }
            }
            else -> {
                // Every other item is keyed by the base adapter's getItemClass; the title and car
                // models rely on this path and their own registrations.
                return super.getItemClass(item)
            }
        }
    }


    /**
     * Binders are filtered by type, so every registered BaseTopicAdapter, TopicDelegate and
     * InfoAdapter gets the keyword through its own setter or field, and binders of other types are
     * skipped. A null keyword is passed on as it is.
     */
    fun setKeyword(keyword: String?) {
        binders.filterIsInstance<BaseTopicAdapter<*, *>>().forEach {
            it.setLabel(keyword)
        }
        binders.filterIsInstance<TopicDelegate<*>>().forEach {
            it.highlightKeyword = keyword
        }
        binders.filterIsInstance<InfoAdapter>().forEach {
            it.keyword = keyword
        }
        this.keyword = keyword
    }
}
