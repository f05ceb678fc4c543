/*
 * Drives the forum feed list by mapping each row object to the class key that chooses its view
 * binder, and keeps rows current as posts change. getItemClass derives that key for topic and
 * info-feed items from flags, video and image data, and other items use the parent's lookup. Each
 * edit, such as adding a page, moving the load-more footer or changing a count, changes items
 * first. It then sends the matching notify call, with a string payload for changes made in place.
 */
package com.dratetia.libraries.clcommunity.ui.reply

import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionDivider
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionError
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionHeader
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionLoading
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionMore
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clcommunity.model.detail.MainChelunhuiModel
import com.dratetia.libraries.clcommunity.model.detail.MainExerciseModel
import com.dratetia.libraries.clcommunity.model.detail.MainRecommendUserModel
import com.dratetia.libraries.clcommunity.model.discover.ItemList
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.model.discover.TopItem
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.VideoListModel
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.ui.ad.InformationFlowAdAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.HotPostDelegate
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.LinkTopicBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.MediaTopicBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.MultiImageTopicBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.TextTopicBinder
import com.dratetia.libraries.clcommunity.ui.main.homepage.ChelunhuiAdapter
import com.dratetia.libraries.clcommunity.ui.main.homepage.ChelunhuiDelegate
import com.dratetia.libraries.clcommunity.ui.main.homepage.ExerciseDelegate
import com.dratetia.libraries.clcommunity.ui.feed.BannerAdapter
import com.dratetia.libraries.clcommunity.ui.feed.NarrowImageAdapter
import com.dratetia.libraries.clcommunity.ui.feed.RefreshAdapter
import com.dratetia.libraries.clcommunity.ui.feed.SmallVideoDelegate
import com.dratetia.libraries.clcommunity.ui.feed.VoteTopicDelegate
import com.dratetia.libraries.clcommunity.ui.feed.WideImageAdapter
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clcommunity.util.GifChecker
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clinfo.model.info.EmptyState
import com.dratetia.libraries.clinfo.model.info.ErrorState
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.model.info.RetryState
import com.dratetia.libraries.clinfo.model.info.StickyBottom
import com.dratetia.libraries.clinfo.model.info.StickyNone
import com.dratetia.libraries.clinfo.model.info.StickyTop
import com.dratetia.libraries.clinfo.ui.info.item.AtlasItemAdapter
import com.dratetia.libraries.clinfo.ui.info.item.SingleImageDelegate
import com.dratetia.libraries.clinfo.ui.info.item.SmallVideoItem
import com.dratetia.libraries.clinfo.ui.info.item.TextOnlyInfoDelegate
import com.dratetia.libraries.clinfo.ui.info.item.ThreadTopicBinder
import com.dratetia.libraries.clinfo.ui.info.item.VideoAdapter
import com.dratetia.libraries.clui.loadmore.adapter.SpacerAdapter
import com.dratetia.libraries.clui.loadmore.model.SpacerItem

/**
 * 论坛列表数据适配器，注册可显示的所有类型
 */
class TopicListAdapter(private val fragment: Fragment) :
    BaseTopicAdapter(fragment) {

    /**
     * Keys are the classes returned by getItemClass, not always the item's own type. For
     * example, a plain-text MainTopicModel is keyed as ForumStateLoading and drawn by
     * TextTopicBinder.
     */
    init {
        register(ForumSectionAd::class.java, MediaTopicBinder(fragment.activity))
        register(ForumStateLoading::class.java, TextTopicBinder(fragment.activity))
        register(ForumSectionTitle::class.java, MultiImageTopicBinder(fragment.activity))
        register(ForumSectionHeader::class.java, LinkTopicBinder(fragment.activity))
        register(VoteTopicModel::class.java, VoteTopicDelegate())
        register(VideoListModel::class.java, SmallVideoDelegate())
        register(RetryState::class.java, SingleImageDelegate())
        register(StickyNone::class.java, VideoAdapter(null))
        register(StickyTop::class.java, AtlasItemAdapter())
        register(EmptyState::class.java, ThreadTopicBinder())
        register(ErrorState::class.java, TextOnlyInfoDelegate())
        register(StickyBottom::class.java, SmallVideoItem())
        register(MainTopicModel.MainTopicReply::class.java, HotPostDelegate())
        register(FilterOption::class.java, InformationFlowAdAdapter(fragment))
        register(MainExerciseModel::class.java, ExerciseDelegate())
        register(MainChelunhuiModel::class.java, ChelunhuiAdapter())
        register(MainRecommendUserModel::class.java, ChelunhuiDelegate())
        register(TitledItem::class.java, WideImageAdapter())
        register(TopItem::class.java, NarrowImageAdapter())
        register(SpacerItem::class.java, SpacerAdapter())
        register(ForumSectionMore::class.java, RefreshAdapter())
        register(ItemList::class.java, BannerAdapter())
    }

    /**
     * Returns -1 when the footer object is not in the rows, which getItemOrPlaceholder uses to
     * choose between moving it and inserting it.
     */
    private fun indexOfFooter(): Int {
        return items.indexOf(ForumSectionMore)
    }

    private fun hasBanner(): Boolean {
        // Only the first row can count as a banner, and only when it is a TopItem or an ItemList;
        // an empty list has none.
        return items.size > 0 && (items[0] is TopItem || items[0] is ItemList)
    }

    override fun getItemClass(item: Any): Class<*> {
        return when (item) {
            is InfoFeedItem -> {
                // Info-feed rows are split by content_type and then by show_type. For example,
                // content_type 0 with show_type 2 gives RetryState and so SingleImageDelegate,
                // while content_type 0 with show_type 5 gives EmptyState. Any content_type other
                // than 0 to 3 lands on ErrorState.
                when (item.content_type) {
                    0, 3 -> {
                        if (item.show_type == 1 || item.show_type == 2 || item.show_type == 3) {
                            RetryState::class.java
                        } else {
                            EmptyState::class.java
                        }
                    }
                    1 -> {
                        // For content_type 1, only show_type 2 goes to the StickyNone key; every
                        // other show_type, including 0, uses StickyBottom.
                        if (item.show_type == 2) {
                            StickyNone::class.java
                        } else {
                            StickyBottom::class.java
                        }
                    }
                    2 -> StickyTop::class.java
                    else -> ErrorState::class.java
                }
            }
            is VoteTopicModel -> VoteTopicModel::class.java
            is MainTopicModel -> {
                // Bit 0x400 of type selects a second set of keys, chosen in the same shape as the
                // plain branch below. For example, type 0x401 has the bit set and type 3 does not.
                if ((item.type and 0x400) > 0) {
                    // Video is checked before images, so a post with both a video and pictures is
                    // always keyed as a video post.
                    if (!(item.video.isNullOrEmpty())) {
                        ForumSectionError::class.java
                    } else {
                        // A null or empty image list falls through to the elvis default. Two or
                        // more images select the multi-image key. With a single image, a GIF gets
                        // its own key and any other picture shares the video key.
                        item.imgs?.takeIf { it.isNotEmpty() }?.let {
                            when {
                                it.size >= 2 -> ForumSectionLoading::class.java
                                GifChecker.isGif(it[0]) -> ForumSectionDivider::class.java
                                else -> ForumSectionError::class.java
                            }
                        } ?: ForumSectionEmpty::class.java
                    }
                } else {
                    if (!(item.video.isNullOrEmpty())) {
                        // Without the bit, a video post uses the ForumSectionAd key, which init
                        // binds to MediaTopicBinder.
                        ForumSectionAd::class.java
                    } else {
                        // For example, three pictures give ForumSectionTitle and
                        // MultiImageTopicBinder, and one GIF gives ForumSectionHeader and
                        // LinkTopicBinder. No pictures give ForumStateLoading and TextTopicBinder.
                        item.imgs?.takeIf { it.isNotEmpty() }?.let {
                            when {
                                it.size >= 2 -> ForumSectionTitle::class.java
                                GifChecker.isGif(it[0]) -> ForumSectionHeader::class.java
                                else -> ForumSectionAd::class.java
                            }
                        } ?: ForumStateLoading::class.java
                    }
                }
            }
            else -> super.getItemClass(item)
        }
    }

    /**
     * Returns true only when the given list is non-empty and both it and the current rows begin
     * with a TopItem or an ItemList. A null or empty list returns false at once.
     */
    fun removeBanner(list: List<Any>, moveItem: Boolean = true): Boolean {
        if (list.isNullOrEmpty()) return false
        if (hasBanner() && (list[0] is TopItem || list[0] is ItemList)) {
            if (moveItem) {
                items.remove(0)
            }
            return true
        }
        return false
    }

    /**
     * 将 ForumSectionMore 移动或插入到指定位置
     */
    fun getItemOrPlaceholder(minCursor: Int) {
        // The footer is taken out before it is added back, so minCursor counts positions in the
        // list without the footer and must lie between 0 and the remaining size. For example, a
        // footer at 10 with minCursor 3 is removed from 10, placed at 3 and reported as one move
        // from 10 to 3.
        val pos = indexOfFooter()
        if (pos >= 0) {
            items.removeAt(pos)
            items.add(minCursor, ForumSectionMore)
            notifyItemMoved(pos, minCursor)
        } else {
            // With no footer yet, it is inserted at minCursor and reported as one new row.
            items.add(minCursor, ForumSectionMore)
            notifyItemInserted(minCursor)
        }
    }

    /**
     * 追加数据，插入到顶部轮播图之后
     */
    fun addItems(list: List<Any>) {
        // New rows go after the banner when there is one, so the banner stays first and hasBanner
        // still holds.
        val position = if (hasBanner()) 1 else 0 // 是否有顶部轮播图
        val header = if (hasHeader()) 1 else 0 // 是否有header
        items.addAll(position, list)
        // Adapter positions include the header row, so the notify position is shifted by it. For
        // example, with a banner and a header, 5 items go in at items[1] and positions 2 to 6 are
        // notified.
        notifyItemRangeInserted(position + header, list.size)
    }

    fun incrementReplyCount(tid: String) {
        items.forEachIndexed { index, item ->
            if ((item as? MainTopicModel)?.tid == tid) {
                (item as MainTopicModel).posts = (SafeParser.parseInt(item.posts) + 1).toString()
                notifyItemChanged(index, "reply")
            }
        }
    }

    fun decrementReplyCount(tid: String) {
        items.forEachIndexed { index, item ->
            if ((item as? MainTopicModel)?.tid == tid) {
                val count = SafeParser.parseInt((item as MainTopicModel).posts)
                // The count stops at zero. "5" becomes "4", while "0" gives -1, which maps to null
                // and is then written as "0".
                val counts = if (count - 1 < 0) null else count - 1
                item.posts = (counts?:0).toString()
                notifyItemChanged(index, "reply")
            }
        }
    }

    fun updateNick(nick: String, uid: String) {
        if (items == null) return
        items.forEachIndexed { index, item ->
            if ((item as? MainTopicModel)?.user?.uid == uid) {
                (item as MainTopicModel).user?.nick = nick
                // Each row whose author has this uid takes the new nick and gets the "nick"
                // payload; rows with a null user are left alone.
                notifyItemChanged(index, "nick")
            }
        }
    }

    fun updateAdmire(tid: String, isAdmite: Int, admires: String) {
        items.forEachIndexed { index, item ->
            if ((item as? MainTopicModel)?.tid == tid) {
                (item as MainTopicModel).admires = admires
                item.is_admire = isAdmite
                notifyItemChanged(index, "admire")
            }
        }
    }
}
