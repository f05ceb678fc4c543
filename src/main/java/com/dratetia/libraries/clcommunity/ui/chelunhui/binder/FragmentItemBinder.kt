/*
 * Base binder for topic rows hosted in a fragment. Subclasses fill the row in bindItem, and
 * bindManageButton then shows a manage or edit button. After login, the click goes either to the
 * fragment-scoped view model or to the presenter, depending on the user's permission on the topic.
 * Payload updates change only the nickname or the reply count.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.binder

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.TopicViewHolder
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionPresenter
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import account.AccountHelper

abstract class FragmentItemBinder<T : MainTopicModel, F : TopicViewHolder>(
    private val fragment: Fragment,
) : ItemViewBinder<T, F>() {

    /**
     * Scoped to the fragment, so every binder built on the same fragment shares one
     * TopicManageViewModel instance.
     */
    val viewModel = ViewModelProviders.of(fragment).get(TopicManageViewModel::class.java)
    /**
     * One presenter serves every row of this binder; each click sets its topicModel to the clicked
     * topic before use.
     */
    val presenter = TopicActionPresenter(fragment)

    /** Binds one row; the subclass fills its own views and usually ends with bindManageButton. */
    abstract fun bindItem(holder: F, model: T)

    override fun onBindViewHolder2(holder: F, item: T) {
        bindItem(holder, item)
    }

    fun bindManageButton(holder: F, topic: T) {
        // Moderators get "管理"; otherwise only the topic's author, matched by uid against the
        // signed-in account, gets "编辑", and everyone else sees no button.
        if (ForumPermission.isCurrentUserModerator(holder.contextOf())) {
            holder.manageView.visibility = View.VISIBLE
            holder.manageView.text = "管理"
        } else if (topic.user?.uid == AccountHelper.getUid(holder.itemView.context)) {
            holder.manageView.visibility = View.VISIBLE
            holder.manageView.text = "编辑"
        } else {
            holder.manageView.visibility = View.GONE
        }
        holder.manageView.setOnClickListener { view ->
            presenter.topicModel = topic
            LoginHelper.login(view.context, object : LoginHelper.LoginCallback {
                override fun onSuccess() {
                    // The permission level decides who handles the click
                    when (ForumPermission.getTopicPermission(view.context, topic)) {
                        2 -> {
                            viewModel.loadTopic(topic.tid)
                        }
                        1 -> {
                            presenter.refreshAndShow()
                        }
                    }
                }
            })
        }
    }

    override fun onBindViewHolderWithPayloads(
        holder: F,
        wrapper: T,
        payloads: MutableList<Any>
    ) {
        // Each payload is checked on its own: "nick" sets the user name, "reply" sets the
        // formatted posts count, and other payloads are ignored.
        payloads.forEach { payload: Any ->
            if (payload == "nick") {
                holder.userView.setNameText(wrapper.user?.nick)
            } else if (payload == "reply") {
                holder.commentView.text = NumberFormatter.formatCount(wrapper.posts)
            }
        }
    }
}
