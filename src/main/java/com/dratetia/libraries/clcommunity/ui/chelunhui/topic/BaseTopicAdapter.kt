/*
 * Base class for the topic-list row binders. Subclasses fill a whole row, while
 * onBindViewHolderWithPayloads redraws only the parts named by string payloads: nick, tags, likes
 * or replies. Each instance gets the fragment-scoped TopicManageViewModel and its own
 * TopicActionPresenter. bindManageButton shows the manage button according to the user's role;
 * after login, it passes a tap to one of those two objects, chosen by the topic's permission. The
 * presenter holds whichever topic was tapped last.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.topic

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionPresenter
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.widget.text.RichTagHelper
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import account.AccountHelper

abstract class BaseTopicAdapter<T : MainTopicModel, F : TopicViewHolder2>(
    val fragment: Fragment
) : ItemViewBinder<T, F>() {

    /**
     * ViewModelProviders returns one instance per fragment and class, so every adapter built on
     * the same fragment shares this view model.
     */
    val viewModel: TopicManageViewModel = ViewModelProviders.of(fragment).get(TopicManageViewModel::class.java)

    /**
     * One presenter serves every row, so the tapped topic is set on it right before it is used.
     */
    val actionHelper = TopicActionPresenter(fragment)

    override fun onBindViewHolderWithPayloads(holder: F, wrapper: T, payloads: MutableList<Any>) {
        // Payloads are handled in list order. Any value other than the strings below is ignored,
        // and an empty list changes nothing here.
        for (payload in payloads) {
            when (payload) {
                "nick" -> holder.userView.setNameText(wrapper.user?.nick)
                "type", "adopt" -> {
                    // tags go on the title while it is shown, otherwise on the content
                    if (!holder.titleView.isVisible) {
                        RichTagHelper.applyTags(
                            holder.contentView,
                            wrapper.type.toString(),
                            wrapper.good_answer
                        )
                    } else {
                        RichTagHelper.applyTags(
                            holder.titleView,
                            wrapper.type.toString(),
                            wrapper.good_answer
                        )
                    }
                }
                "admire" -> {
                    // The like count is always redrawn, and the view is marked selected only when
                    // is_admire is exactly 1.
                    holder.admireView.text = NumberFormatter.formatCount(wrapper.admires)
                    holder.admireView.isSelected = wrapper.is_admire == 1
                }
                "reply" -> {
                    holder.commentView.text = NumberFormatter.formatCount(wrapper.posts)
                }
            }
        }
    }

    /**
     * This must run on every full bind. It resets the button's visibility, label and listener, so
     * a recycled row never keeps another topic's button.
     */
    fun bindManageButton(holder: F, topic: T) {
        val context = holder.contextOf()
        // The moderator check comes first, so a moderator gets the moderator label even on their
        // own topic.
        if (ForumPermission.isCurrentUserModerator(context)) {
            holder.manageView.isVisible = true
            holder.manageView.text = "管理"
        } else if (topic.user?.uid == AccountHelper.getUid(holder.itemView.context)) {
            holder.manageView.isVisible = true
            holder.manageView.text = "编辑"
        } else {
            holder.manageView.isGone = true
        }

        holder.manageView.setOnClickListener {
            // The topic is set at click time, not at bind time, so the shared presenter acts on
            // the row that was tapped.
            actionHelper.topicModel = topic
            LoginHelper.login(it.context, object : LoginHelper.LoginCallback {
                override fun onSuccess() {
                    // Permission 1 refreshes and shows the presenter, and 2 asks the view model to
                    // load the topic by tid. Any other value does nothing.
                    when (ForumPermission.getTopicPermission(it.context, topic)) {
                        1 -> {
                            actionHelper.refreshAndShow()
                        }
                        2 -> {
                            viewModel.loadTopic(topic.tid)
                        }
                    }
                }
            })
        }
    }

}
