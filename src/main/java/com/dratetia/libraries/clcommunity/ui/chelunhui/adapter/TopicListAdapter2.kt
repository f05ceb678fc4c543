/*
 * Backs a list of forum topics and vote topics, with filter options as extra rows. Items sit in
 * the base adapter's items list. The update methods look a topic up there by tid or uid, change
 * its fields in place and notify only that row, mostly with a string payload naming the change.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import androidx.fragment.app.Fragment

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionHeader
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clcommunity.ui.ad.MixedAdAdapter
import com.dratetia.libraries.clcommunity.ui.feed.VoteTopicDelegate
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.GifTopicAdapter2
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.MultiImageTopicAdapter2
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.TextTopicDelegate
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.VideoTopicAdapter2
import com.dratetia.libraries.clcommunity.util.GifChecker
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

/**
 * Each topic's media decides its row: getItemClass maps it to a class key, and init binds each
 * key to a delegate.
 */
class TopicListAdapter2(fragment: Fragment) : HeaderFooterAdapter<Any>() {

    /**
     * Unlike in MixedTopicAdapter, the vote delegate gets no source tag here.
     */
    init {
        register(ForumSectionAd::class.java, VideoTopicAdapter2(fragment))
        register(ForumStateLoading::class.java, TextTopicDelegate(fragment))
        register(ForumSectionTitle::class.java, MultiImageTopicAdapter2(fragment))
        register(ForumSectionHeader::class.java, GifTopicAdapter2(fragment))
        register(FilterOption::class.java, MixedAdAdapter(fragment))
        register(VoteTopicModel::class.java, VoteTopicDelegate())
    }

    override fun getItemClass(item: Any): Class<*> {
        // Vote topics are keyed before the media rules for BaseMainModel are applied.
        if (item is VoteTopicModel) {
            return VoteTopicModel::class.java
        }
        if (item is BaseMainModel) {
            // The tests run in order: a non-empty video, then two or more images, then a single
            // GIF, then a single other image, then none. For example, one non-GIF image with no
            // video gives ForumSectionAd, the same key as a video topic.
            return if (!item.video.isNullOrEmpty()) {
                ForumSectionAd::class.java
            } else {
                // Empty and null lists both become null, which keeps imgs[0] from being read on an
                // empty list.
                val imgs =
                    if (item.imgs.isNullOrEmpty()) null else item.imgs
                if (imgs != null) {
                    if (imgs.size >= 2) {
                        ForumSectionTitle::class.java
                    } else if (GifChecker.isGif(imgs[0])) {
                        ForumSectionHeader::class.java
                    } else {
                        ForumSectionAd::class.java
                    }
                } else {
                    ForumStateLoading::class.java
                }
            }
        }
        // FilterOption and any other item fall through to the base adapter's mapping.
        return super.getItemClass(item)
    }

    /**
     * Text that is not an integer is ignored, but the row still gets the "type" payload; only the
     * first match for the tid is touched.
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
     * The string count is parsed, incremented and written back; for example "7" becomes "8".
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
     * The method returns at the first matching MainTopicModel, so any duplicates keep their old
     * value.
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
     * A failed write is swallowed, and the row is refreshed anyway.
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
     * Every topic whose author has this uid is renamed; a null user never matches, since uid is
     * non-null.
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
     * The method stops right after the removal, so the loop never walks the changed list;
     * notifyItemRemoved uses the position found before removal.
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
     * A topic with no images still yields an empty list. The payload-free notify rebinds the row,
     * which may then get a different key if its media changed.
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
                m?.video = if (topic?.short_video.isNullOrEmpty()) topic?.long_video else topic?.short_video
                m?.type = topic?.type ?: 0
                (m as? MainTopicModel)?.tags = topic?.tags
                notifyItemChanged(items.indexOf(it))
                return
            }
        }
    }
}
