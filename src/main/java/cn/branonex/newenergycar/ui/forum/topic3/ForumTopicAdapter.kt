/*
 * Base binder for forum topic rows that owns the state every subclass adapter shares: a
 * uid-to-UserInfo map read while binding, a fragment-scoped TopicActionViewModel and a
 * TopicActionPresenter. Subclasses inflate and bind their own content, then call bindManageButton.
 * A partial rebind with a "type" payload redoes only the title tags. The manage button's label
 * depends first on moderator status and then on authorship, and its click requires login before it
 * picks an action by permission code.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import cn.branonex.newenergycar.model.UserInfo
import cn.branonex.newenergycar.ui.forum.viewmodel.TopicActionViewModel
import cn.branonex.newenergycar.utils.requireLogin
import cn.branonex.newenergycar.widget.RichTextTagHelper

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionPresenter
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clui.adapter.ItemViewBinder

import account.AccountHelper

/**
 * 描述：帖子
 */
abstract class ForumTopicAdapter<T : ForumTopicModel, F : TopicViewHolder>(private val fragment: Fragment) : ItemViewBinder<T, F>() {

    /**
     * Only this class can replace the map, but callers can fill it. Binding looks up the author by
     * topic.uid, and a missing entry yields null.
     */
    var userInfoMap: MutableMap<String, UserInfo> = mutableMapOf()
        private set
    /**
     * ViewModelProviders.of(fragment) returns the fragment-scoped instance, so every adapter built
     * on the same fragment shares one TopicActionViewModel.
     */
    val viewModel: TopicActionViewModel = ViewModelProviders.of(fragment).get(TopicActionViewModel::class.java)
    val detailPresenter = TopicActionPresenter(fragment)

    override fun onBindViewHolderWithPayloads(holder: F, topic: T, payloads: List<Any>) {
        // Only the first payload is examined. "type" reapplies the rich-text tags from topic.type
        // and good_answer, then the new-post tag from if_new; any other payload leaves the row as
        // it is.
        when (payloads[0]) {
            "type" -> {
                RichTextTagHelper.applyTags(holder.title, topic.type.toString(), topic.good_answer)
                RichTextTagHelper.addNewPostTag(holder.title, topic.if_new)
            }
        }
    }

    /**
     * 绑定管理
     */
    fun bindManageButton(holder: F, topic: T) {
        // The moderator check runs first, so a moderator who also wrote the topic sees "管理" rather
        // than "编辑". Everyone else gets the button hidden.
        when {
            ForumPermission.isCurrentUserModerator(holder.contextOf()) -> {
                holder.manage.visibility = View.VISIBLE
                holder.manage.text = "管理"
            }
            topic.uid == AccountHelper.getUid(holder.itemView.context) -> {
                holder.manage.visibility = View.VISIBLE
                holder.manage.text = "编辑"
            }
            else -> holder.manage.visibility = View.GONE
        }
        // The listener is set on every bind, whatever the visibility, so a recycled row always
        // acts on the topic it currently shows.
        holder.manage.setOnClickListener {
            // The presenter is shared by all rows, so each tap overwrites its topicModel before
            // login is checked.
            detailPresenter.topicModel = topic
            it.context.requireLogin {
                // Permission 1 calls refreshAndShow on the presenter, 2 asks the view model to
                // load the topic by tid, and any other code does nothing.
                when (ForumPermission.getTopicPermission(it.context, topic)) {
                    1 -> {
                        detailPresenter.refreshAndShow()
                    }
                    2 -> {
                        viewModel.loadTopic(topic.tid)
                    }
                }
            }
        }
    }
}
