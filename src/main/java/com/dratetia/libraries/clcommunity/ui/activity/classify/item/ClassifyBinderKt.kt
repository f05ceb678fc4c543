/*
 * Fills the views shared by all topic cards and wires their taps; each delegate's bind calls it
 * after its own image work. bindTopic sets the author, time and preview text and makes the whole
 * row open the topic detail screen. bindCounts sets the admire and comment counts, the comment tap
 * and the city label. Both write every view they touch on each call, so a recycled holder keeps
 * nothing from its last topic.
 */
package com.dratetia.libraries.clcommunity.ui.activity.classify.item

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.libraries.clcommunity.util.trimForPreview
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment

fun bindTopic(holder: ClassifyBaseHolder, forum: ForumTopicModel, user: TopicUser?) {
    holder.userLayout.setDisplayFlags(-25)
    holder.userLayout.bindUser(user, null)
    holder.userLayout.setFollowedText(forum.ctime)

    // Visibility is reset to hidden first so a recycled holder does not keep the previous row's
    // title when this topic has neither title nor content.
    holder.titleView.visibility = View.GONE
    // Prefer the title, fall back to the content when the title is empty
    (forum.takeIf { !it.title.isNullOrEmpty() }?.title ?: forum.content)?.let {
        val previewText = it.trimForPreview()
        // trimForPreview may return null, in which case the title stays hidden as set above.
        previewText?.ifNotEmpty({
            holder.titleView.visibility = View.VISIBLE
            holder.titleView.text = it
        }, {
            holder.titleView.visibility = View.GONE
        })
    }

    holder.itemView.setOnClickListener {
        CommunityState.uids += forum.tid
        ForumSingleActivity.launch(holder.contextOf(), forum.tid)
    }
}

fun bindCounts(holder: ClassifyBaseHolder, forum: ForumTopicModel) {
    holder.admireView.text = NumberFormatter.formatCount(forum.admires)
    holder.admireView.isSelected = forum.is_admire == 1

    holder.commentView.text = NumberFormatter.formatCount(forum.posts)
    holder.commentView.setOnClickListener {
        // The item view's context must be a FragmentActivity, because it is cast to reach the
        // fragment manager. When showIfAllowed returns false and the topic has zero posts, the
        // detail screen opens from the item view's context without recording the tid in
        // CommunityState.uids; every other path records it first.
        if (!BlockedDialogFragment.showIfAllowed(holder.itemView.context, (holder.itemView.context as FragmentActivity).supportFragmentManager)) {
            if (SafeParser.parseInt(forum.posts) == 0) {
                ForumSingleActivity.launch(holder.itemView.context, forum.tid)
            } else {
                CommunityState.uids += forum.tid
                ForumSingleActivity.launch(holder.contextOf(), forum.tid)
            }
        } else {
            CommunityState.uids += forum.tid
            ForumSingleActivity.launch(holder.contextOf(), forum.tid)
        }
    }
    holder.admireView.isSelected = forum.is_admire == 1
    // An empty city hides the location label, so a recycled row does not keep an old city.
    forum.city_name.ifNotEmpty({
        holder.locationView.text = it
        holder.locationView.visibility = View.VISIBLE
    }, {
        holder.locationView.visibility = View.GONE
    })
}
