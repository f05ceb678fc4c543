/*
 * Backs a topic list in which each item is sent to a binder according to the class that
 * getItemClass returns. Lists are keyed by their first element, vote topics by their own class and
 * forum topics by their media, and other items use the base adapter's mapping. updateTopic updates
 * the counts of an item already in the list and redraws only that row. The four nested binders
 * reuse the forum topic binders and only change the user header after the normal bind.
 */
package com.dratetia.libraries.clcommunity.ui.information.c

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionHeader
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel
import com.dratetia.libraries.clcommunity.model.feature.CommonTextModel
import com.dratetia.libraries.clcommunity.model.feature.CommonVideoModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.LinkTopicBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.MediaTopicBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.MultiImageTopicBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.TextTopicBinder
import com.dratetia.libraries.clcommunity.ui.feature.feed.cards.ImageCardAdapter
import com.dratetia.libraries.clcommunity.ui.feature.feed.cards.TextItem
import com.dratetia.libraries.clcommunity.ui.feature.feed.cards.VideoItem
import com.dratetia.libraries.clcommunity.ui.feed.VoteTopicDelegate
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

/**
 * Registered classes act as view-type keys, not as the types being bound. getItemClass maps each
 * MainTopicModel to one of the first four keys, and that key picks its binder.
 */
internal class TopicListAdapter : HeaderFooterAdapter<Any>() {

    /**
     * ForumSectionAd, ForumStateLoading and ForumSectionTitle are the keys that getItemClass
     * derives from a forum topic's media, and each of these binders is built with a null activity.
     */
    init {
        register(ForumSectionAd::class.java, SingleMediaBinder(null))
        register(ForumStateLoading::class.java, TextBinder(null))
        register(ForumSectionTitle::class.java, MultiImageBinder(null))
        register(ForumSectionHeader::class.java, LinkBinder(null))
        register(VoteTopicModel::class.java, VoteTopicDelegate())
        register(CommonTextModel::class.java, TextItem())
        register(CommonImgModel::class.java, ImageCardAdapter())
        register(CommonVideoModel::class.java, VideoItem())
    }

    public override fun getItemClass(item: Any): Class<*> {
        (item as? List<*>)?.run {
            return this.takeIf { it.isNotEmpty() }?.run {
                this[0]?.run {
                    this.javaClass
                }
            } ?: super.getItemClass(item)
        }
        // Checked before the MainTopicModel cast so vote topics are always keyed to
        // VoteTopicDelegate.
        if (item is VoteTopicModel) {
            return VoteTopicModel::class.java
        }
        // Anything that is not a forum topic, such as the feature card models, goes to the base
        // mapping.
        var mainTopic: MainTopicModel = item as? MainTopicModel ?: return super.getItemClass(item)
        // Video takes precedence over images: a topic with at least one video maps to
        // ForumSectionAd (SingleMediaBinder) whatever its images are.
        mainTopic.video?.run {
            this.takeIf { it.isNotEmpty() }?.let {
                return ForumSectionAd::class.java
            }
        }

        mainTopic.imgs?.run {
            this.takeIf { it.isNotEmpty() }?.let {
                // Two or more images select MultiImageBinder and exactly one image reuses
                // SingleMediaBinder, so three images with no video give ForumSectionTitle.
                return if (it.size >= 2) ForumSectionTitle::class.java else ForumSectionAd::class.java
            }
        }
        // A topic with no videos and no images (null or empty) falls back to the text binder.
        return ForumStateLoading::class.java
    }

    /**
     * Null input is ignored. Otherwise the first forum topic whose tid matches gets the new
     * admires and posts, and only that row is refreshed; TextUtils.equals also counts two null
     * tids as a match. No match leaves the list unchanged.
     */
    fun updateTopic(model: ForumTopicModel?) {
        model ?: return
        for (item in items) {
            if (item is MainTopicModel
                    && TextUtils.equals(item.tid, model.tid)
            ) {
                item.admires = model.admires
                item.posts = model.posts
                notifyItemChanged(items.indexOf(item))
                break
            }
        }
    }

    internal class SingleMediaBinder(activity: FragmentActivity?) : MediaTopicBinder(activity) {

        override fun onBindViewHolder2(holder: MediaTopicViewHolder, model: MainTopicModel) {
            super.onBindViewHolder2(holder, model)
            // Runs after the base bind so these user header settings are the ones that remain, and
            // the other three binders follow the same order.
            holder.userLayout.setDisplayFlags(-9)
            holder.userLayout.bindUser(model.user, key)
        }
    }

    internal class TextBinder(activity: FragmentActivity?) : TextTopicBinder(activity) {

        override fun onBindViewHolder2(holder: TextTopicViewHolder, model: MainTopicModel) {
            super.onBindViewHolder2(holder, model)
            holder.userLayout.setDisplayFlags(-9)
            holder.userLayout.bindUser(model.user, key)
        }
    }

    internal class MultiImageBinder(activity: FragmentActivity?) : MultiImageTopicBinder(activity) {

        override fun onBindViewHolder2(holder: MultiImageTopicViewHolder, model: MainTopicModel) {
            super.onBindViewHolder2(holder, model)
            holder.userLayout.setDisplayFlags(-9)
            holder.userLayout.bindUser(model.user, key)
        }
    }

    internal class LinkBinder(activity: FragmentActivity?) : LinkTopicBinder(activity) {

        override fun onBindViewHolder2(holder: PicHolder, model: MainTopicModel) {
            super.onBindViewHolder2(holder, model)
            holder.userLayout.setDisplayFlags(-9)
            holder.userLayout.bindUser(model.user, key)
        }
    }
}
