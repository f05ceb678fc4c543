/*
 * Shows a list of topic cards, picking one of five layouts for each topic from its video and image
 * fields, and shows tips for results from the activity-wide FollowViewModel. getItemClass maps
 * each TopicItem to a key class, and the registrations in init bind each key to a delegate, so the
 * two must stay in step. The follow observer and updateNick both redraw rows through
 * notifyItemChanged with a payload. Both cast every entry in items to TopicItem.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionFooter
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clcommunity.ui.activity.classify.item.MultiImageItem
import com.dratetia.libraries.clcommunity.ui.activity.classify.item.OneImageItem
import com.dratetia.libraries.clcommunity.ui.activity.classify.item.TextItem
import com.dratetia.libraries.clcommunity.ui.activity.classify.item.TwoImageItem
import com.dratetia.libraries.clcommunity.ui.activity.classify.item.VideoCardDelegate
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.TopicItem
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.FollowViewModel
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.tips.dialog.TipsDialog

class ClassifyAdapter(fragment: Fragment) : HeaderFooterAdapter<TopicItem>() {
    /**
     * Built from the fragment's activity at construction. Every status tip from the follow
     * observer goes through this one dialog.
     */
    val tipsHelper: TipsDialog = TipsDialog(fragment.activity)

    init {
        // Each key class here serves only as a routing tag returned by getItemClass: a topic with
        // video goes to VideoCardDelegate, one with no images to TextItem, one image to
        // OneImageItem, two to TwoImageItem and three or more to MultiImageItem.
        register(ForumSectionAd::class.java, VideoCardDelegate())
        register(ForumStateLoading::class.java, TextItem())
        register(ForumSectionFooter::class.java, OneImageItem())
        register(ForumStateEmpty::class.java, TwoImageItem())
        register(ForumSectionTitle::class.java, MultiImageItem())


        // If the fragment is not yet attached to an activity, no observer is registered and follow
        // results never reach this adapter.
        val fm = fragment.activity
        if (fm != null) {
            val viewModel = ViewModelProviders.of(fm).get(FollowViewModel::class.java)
            // The ViewModel is scoped to the activity, so results posted through that activity's
            // FollowViewModel arrive here. The observer is tied to the activity's lifecycle.
            viewModel.result
                .observe(fm, object : Observer<Resource<androidx.core.util.Pair<String, Int>>> {
                    override fun onChanged(resource: Resource<androidx.core.util.Pair<String, Int>>?) {
                        // A null resource is ignored.
                        resource?.let {
                            when (it.status) {
                                ViewState.Status.LOADING -> tipsHelper.showLoading("")
                                ViewState.Status.SUCCESS -> {
                                    tipsHelper.showSuccess("操作成功")
                                    // On success with data, every position is redrawn with the
                                    // pair as payload, whatever the row holds; with null data only
                                    // the tip is shown.
                                    it.data?.let {
                                        items?.forEachIndexed { index, any ->
                                            val topicItem = any as TopicItem
                                            notifyItemChanged(index, it)
                                        }
                                    }
                                }
                                // A null message shows the failure tip with an empty string.
                                ViewState.Status.FAILED -> {
                                    tipsHelper.showFailure(it.message ?: "")
                                }
                                else -> {
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * Example: a topic with no short or long video and five images yields ForumSectionTitle, which
     * init maps to MultiImageItem. A topic with a short video yields ForumSectionAd, whatever its
     * images.
     */
    override fun getItemClass(item: Any): Class<*> {
        if (item is TopicItem) {
            val topicItem = item as TopicItem?

            val isVideo = !topicItem!!.topic.short_video.isNullOrEmpty() || !topicItem!!.topic.long_video.isNullOrEmpty()
            return if (isVideo) {
                ForumSectionAd::class.java
            } else {
                // A null or empty image list falls through the elvis to ForumStateLoading, the
                // text-only layout.
                topicItem.topic.img?.takeIf { it.isNotEmpty() }?.let {
                    when {
                        it.size > 2 -> ForumSectionTitle::class.java
                        it.size == 2 -> ForumStateEmpty::class.java
                        else -> ForumSectionFooter::class.java
                    }
                } ?: ForumStateLoading::class.java
            }
        }

        // Items that are not TopicItem use the base class's lookup.
        return super.getItemClass(item)
    }

    /**
     * Renames the user in place on every row whose user uid matches, so several posts by one
     * author all update; rows with a null user are skipped. Each changed row is notified with the
     * payload "nick".
     */
    fun updateNick(nick: String, uid: String) {
        items.forEachIndexed { index, any ->
            val topicItem = any as TopicItem
            if (topicItem.user?.uid == uid) {
                topicItem.user?.nick = nick
                notifyItemChanged(index, "nick")
            }
        }

    }
}
