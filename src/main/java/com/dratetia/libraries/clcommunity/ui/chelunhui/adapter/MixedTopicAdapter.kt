/*
 * Lets one list show forum topics, vote topics, info feed items, an exercise model, a filter
 * option and grouped lists, picking each row's delegate from the item's content and not only its
 * type. The init block binds class keys to delegates, and getItemClass turns each item into one of
 * those keys. The update methods find a topic in the shared items list by tid or uid, change it in
 * place and notify only that row, mostly with a string payload naming what changed.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import androidx.fragment.app.Fragment

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionHeader
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clcommunity.model.detail.MainExerciseModel
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.ui.ad.MixedAdAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.MoreBannerDelegate
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TwoBannerDelegate
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.GifTopicAdapter2
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.MultiImageTopicAdapter2
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.TextTopicDelegate
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.VideoTopicAdapter2
import com.dratetia.libraries.clcommunity.ui.feed.VoteTopicDelegate
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clcommunity.ui.main.homepage.ExerciseDelegate
import com.dratetia.libraries.clcommunity.util.GifChecker
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clinfo.model.info.EmptyState
import com.dratetia.libraries.clinfo.model.info.ErrorState
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.model.info.InfoSummary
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
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.loadmore.model.SpacerItem

/**
 * Adapter mixing forum topics, info feed items and grouped item lists.
 */
class MixedTopicAdapter(
    fragment: Fragment,
    private val sourceTag: String? = null,
) : HeaderFooterAdapter<Any>() {

    /**
     * The topic delegates and MixedAdAdapter get the fragment, and sourceTag reaches only the vote
     * delegate; several keys are marker classes that getItemClass returns for other item types.
     */
    init {
        register(ForumSectionAd::class.java, VideoTopicAdapter2(fragment))
        register(ForumStateLoading::class.java, TextTopicDelegate(fragment))
        register(ForumSectionTitle::class.java, MultiImageTopicAdapter2(fragment))
        register(ForumSectionHeader::class.java, GifTopicAdapter2(fragment))

        register(VoteTopicModel::class.java, VoteTopicDelegate(sourceTag))
        register(RetryState::class.java, SingleImageDelegate())
        register(StickyNone::class.java, VideoAdapter(null))
        register(StickyTop::class.java, AtlasItemAdapter())
        register(EmptyState::class.java, ThreadTopicBinder())
        register(ErrorState::class.java, TextOnlyInfoDelegate())
        register(StickyBottom::class.java, SmallVideoItem())
        register(FilterOption::class.java, MixedAdAdapter(fragment))
        register(MainExerciseModel::class.java, ExerciseDelegate())

        // Neither group class is instantiated here; both serve only as keys for lists of
        // TitledItem.
        register(TopicGroupType::class.java, TwoBannerDelegate())
        register(TopicMultiGroupType::class.java, MoreBannerDelegate())
    }

    /**
     * EmptyState stays as the result only for info items of content_type 0 or 3 whose show_type is
     * outside 1 to 3; every other branch sets or returns its own key.
     */
    override fun getItemClass(item: Any): Class<*> {
        var clazz: Class<*> = EmptyState::class.java
        if (item is InfoFeedItem) {
            // info items are mapped by their content type, then by their show type
            when ((item as InfoSummary).content_type) {
                // Example: content_type 3 with show_type 2 gives RetryState (SingleImageDelegate),
                // while content_type 0 with show_type 4 keeps EmptyState (ThreadTopicBinder).
                0, 3 -> if (item.show_type == 1 || item.show_type == 2 || item.show_type == 3) {
                    clazz = RetryState::class.java
                }
                // For content_type 1, show_type 2 gives StickyNone (VideoAdapter) and any other
                // value gives StickyBottom (SmallVideoItem).
                1 -> return if (item.show_type == 2) StickyNone::class.java else StickyBottom::class.java
                // Any content_type outside 0 to 3 falls to ErrorState (TextOnlyInfoDelegate).
                2 -> return StickyTop::class.java
                else -> return ErrorState::class.java
            }
        } else if (item is VoteTopicModel) {
            // This is tested before BaseMainModel, so a vote topic keeps its own key even if it
            // would also match the media rules below.
            return VoteTopicModel::class.java
        } else if (item is BaseMainModel) {
            // A non-empty video wins over images, so a topic with a video and three images still
            // maps to ForumSectionAd.
            return if (!item.video.isNullOrEmpty()) {
                ForumSectionAd::class.java
            } else {
                // An empty image list is folded into null, so imgs[0] is read only when at least
                // one image exists.
                val imgs =
                    if (item.imgs.isNullOrEmpty()) null else item.imgs
                if (imgs != null) {
                    // Two or more images always give the multi-image key. Only a single image is
                    // checked for GIF, and a single non-GIF image shares the video key.
                    if (imgs.size >= 2) {
                        ForumSectionTitle::class.java
                    } else if (GifChecker.isGif(imgs[0])) {
                        ForumSectionHeader::class.java
                    } else {
                        ForumSectionAd::class.java
                    }
                } else {
                    // No video and no images sends the row to TextTopicDelegate.
                    ForumStateLoading::class.java
                }
            }
        } else if (item is List<*>) {
            val firstItem = if (item.size > 0) item[0] else null
            // A list is keyed by its first element. For TitledItem lists, three or more items give
            // TopicMultiGroupType and one or two give TopicGroupType.
            if (firstItem is TitledItem) {
                return if (item.size > 2) TopicMultiGroupType::class.java else TopicGroupType::class.java
            }
            // Any other list takes its first element's runtime class as key, and an empty list
            // falls back to SpacerItem.
            clazz = firstItem?.javaClass ?: SpacerItem::class.java
        } else {
            clazz = super.getItemClass(item)
        }
        return clazz
    }

    /**
     * Only the first topic with this tid is touched, because the return inside forEach exits the
     * method. If the type text is not an integer, the old type is kept but the row is still
     * notified.
     */
    fun updateTopicType(tid: String, type: String) {
        items.forEach {
            if ((it as? BaseMainModel)?.tid == tid) {
                try {
                    (it as BaseMainModel).type = type.toInt()
                } catch (e: Exception) {
                }
                notifyItemChanged(items.indexOf(it), "type")
                return
            }
        }
    }

    /**
     * posts is a string count, so it is parsed and incremented; for example "12" becomes "13" when
     * SafeParser reads it as 12.
     */
    fun incrementReplyCount(tid: String) {
        items.forEachIndexed { index, item ->
            if ((item as? MainTopicModel)?.tid == tid) {
                (item as MainTopicModel).posts = (SafeParser.parseInt(item.posts) + 1).toString()
                notifyItemChanged(index, "reply")
                return
            }
        }
    }

    /**
     * If no MainTopicModel has this tid, nothing is changed or notified.
     */
    fun updateAdopt(tid: String, good_answer: Int) {
        items.forEachIndexed { index, item ->
            if ((item as? MainTopicModel)?.tid == tid) {
                (item as MainTopicModel).good_answer = good_answer
                notifyItemChanged(index, "adopt")
                return
            }
        }
    }

    /**
     * The index is taken before the fields are written, and the row gets the "admire" payload even
     * if the write fails.
     */
    fun updateAdmire(tid: String, is_admire: Int, admires: String) {
        items.forEach {
            if ((it as? MainTopicModel)?.tid == tid) {
                val index = items.indexOf(it)
                try {
                    (it as MainTopicModel).is_admire = is_admire
                    (it as MainTopicModel).admires = admires
                } catch (e: Exception) {
                }
                notifyItemChanged(index, "admire")
                return
            }
        }
    }

    /**
     * This method does not stop at the first match: every MainTopicModel by this uid is renamed
     * and notified. Because uid is non-null, the match also proves that user is non-null.
     */
    fun updateUserNickname(nick: String, uid: String) {
        items.forEachIndexed { index, item ->
            if (item is MainTopicModel) {
                if (item.user?.uid == uid) {
                    item.user.nick = nick
                    notifyItemChanged(index, "nick")
                }
            }
        }
    }

    /**
     * Returning right after the removal ends the forEach, so the loop never advances over the list
     * it just changed.
     */
    fun removeTopic(tid: String) {
        items.forEach {
            if ((it as? BaseMainModel)?.tid == tid) {
                val index = items.indexOf(it)
                if (index >= 0 && items.remove(it)) {
                    notifyItemRemoved(index)
                }
                return
            }
        }
    }

    /**
     * The topic's image urls replace imgs, a short video is preferred with the long video as
     * fallback, and a missing type becomes 0. The notify carries no payload, so the row is fully
     * rebound and its key can change with its media.
     */
    fun updateTopic(topic: ForumTopicModel?) {
        items.forEach {
            val m = it as? BaseMainModel
            if (m?.tid == topic?.tid) {
                m?.title = topic?.title
                m?.content = topic?.content
                m?.imgs = mutableListOf<String>().apply {
                    topic?.img?.forEach { add(it.url) }
                }
                val shortVideo = topic?.short_video
                m?.video =
                    if (shortVideo.isNullOrEmpty()) topic?.long_video else shortVideo
                m?.type = topic?.type ?: 0
                (m as? MainTopicModel)?.tags = topic?.tags
                notifyItemChanged(items.indexOf(it))
                return
            }
        }
    }
}
