/*
 * Routes forum topics to per-type renderers and edits them in place. getItemClass derives a class
 * key from each item's content: vote first, then video, then image count and GIF check, with
 * ForumStateLoading as the fallback. The init block binds each key to a renderer. The other
 * methods find rows in the shared items list by tid or uid, change them and notify that row, using
 * string payloads where only one field changed.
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
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.GifTopicAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.MultiImageTopicAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.TextTopicAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.VideoTopicAdapter
import com.dratetia.libraries.clcommunity.ui.ad.MixedAdAdapter
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clcommunity.ui.feed.VoteTopicDelegate
import com.dratetia.libraries.clcommunity.util.GifChecker
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

class TopicListAdapter(fragment: Fragment) : HeaderFooterAdapter<Any>() {

    /**
     * Keys act only as routing tags: a video topic, for example, gets ForumSectionAd from
     * getItemClass and so renders with VideoTopicAdapter.
     */
    init {
        register(ForumSectionAd::class.java, VideoTopicAdapter(fragment))
        register(ForumStateLoading::class.java, TextTopicAdapter(fragment))
        register(ForumSectionTitle::class.java, MultiImageTopicAdapter(fragment))
        register(ForumSectionHeader::class.java, GifTopicAdapter(fragment))
        register(FilterOption::class.java, MixedAdAdapter(fragment))
        register(VoteTopicModel::class.java, VoteTopicDelegate())
    }

    override fun getItemClass(item: Any): Class<*> {
        // Checked first, so vote items never reach the media rules.
        if (item is VoteTopicModel) {
            return VoteTopicModel::class.java
        }

        if (item is BaseMainModel) {
            if (item.video?.isEmpty()?.not() == true) {
                return ForumSectionAd::class.java
            }

            // A non-empty video has already returned above. return@also only leaves the lambda, so
            // an empty list falls through to ForumStateLoading. Three images give
            // ForumSectionTitle, one GIF gives ForumSectionHeader, and any other single image
            // gives ForumSectionAd.
            item.imgs?.also {
                if (it.isEmpty()) return@also

                if (it.size >= 2) {
                    return ForumSectionTitle::class.java
                }
                return if (GifChecker.isGif(it[0])) {
                    ForumSectionHeader::class.java
                } else {
                    ForumSectionAd::class.java
                }
            }

            return ForumStateLoading::class.java
        }

        return super.getItemClass(item)
    }

    /**
     * Copies an edited topic onto the first row with the same tid and rebinds the whole row
     * without a payload, since its media and route may differ.
     */
    fun updateTopic(topicModel: ForumTopicModel?) {
        for (item in items) {
            val topic = item as? BaseMainModel
            if (topic?.tid != topicModel?.tid) {
                continue
            }

            topic?.title = topicModel?.title
            topic?.content = topicModel?.content
            // A null img list leaves imgs empty, which getItemClass maps to ForumStateLoading.
            val imgs = arrayListOf<String>()
            topicModel?.img?.forEach {
                imgs.add(it.url)
            }
            topic?.imgs = imgs
            // The short video wins when it is non-empty; otherwise long_video is used, and it may
            // be null.
            topic?.video = topicModel?.short_video?.takeIf { it.isNotEmpty() } ?: topicModel?.long_video
            topic?.type = topicModel?.type ?: 0
            (topic as? MainTopicModel)?.tags = topicModel?.tags
            notifyItemChanged(items.indexOf(item))
            break
        }
    }

    /**
     * Removes only the first match. The index is read before removal for notifyItemRemoved, and
     * the loop stops at once rather than iterating the shortened list.
     */
    fun removeTopic(tid: String) {
        for (item in items) {
            val topic = item as? BaseMainModel
            if (topic?.tid != tid) {
                continue
            }
            val indexOf = items.indexOf(item)
            if (indexOf >= 0 && items.remove(item)) {
                notifyItemRemoved(indexOf)
            }
            break
        }
    }

    /**
     * The non-local return ends the method after the first MainTopicModel match. posts is text, so
     * "12", for example, becomes "13", and then the "reply" payload asks for a partial bind.
     */
    fun increaseReplyCount(tid: String) {
        items.forEachIndexed { index, any ->
            val tid2 = (any as? MainTopicModel)?.tid
            if (tid2 == tid) {
                (any as MainTopicModel).also {
                    it.posts = (SafeParser.parseInt(it.posts) + 1).toString()
                }
                notifyItemChanged(index, "reply")
                return
            }
        }
    }

    /**
     * Same first-match lookup, with the "adopt" payload.
     */
    fun markAdopted(tid: String, good_answer: Int) {
        items.forEachIndexed { index, any ->
            val tid2 = (any as? MainTopicModel)?.tid
            if (tid2 == tid) {
                (any as MainTopicModel).good_answer = good_answer
                notifyItemChanged(index, "adopt")
                return
            }
        }
    }

    /**
     * There is no early exit: every MainTopicModel by this uid is renamed and notified with
     * "nick".
     */
    fun updateUserNick(nick: String, uid: String) {
        items.forEachIndexed { index, any ->
            if (any is MainTopicModel) {
                val uid2 = any.user?.uid
                if (uid2 == uid) {
                    any.user.nick = nick
                    notifyItemChanged(index, "nick")
                }
            }
        }
    }
}
