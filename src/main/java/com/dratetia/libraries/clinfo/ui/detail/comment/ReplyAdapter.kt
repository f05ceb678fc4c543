/*
 * Shows a post's comments, nested replies, action rows and placeholders in one list by registering
 * a provider for each model class, and getItemClass sends some items to other providers.
 * ReplyViewModel sends admire results, which update matching comments in place. onReplyDeleted,
 * addReply and addSubReply change the shared items list directly and then notify the rows they
 * touched. Payload strings such as "admire", "del" and "num" go with those notifications, so the
 * providers can redraw only part of a row.
 */
package com.dratetia.libraries.clinfo.ui.detail.comment

import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dratetia.libraries.clinfo.model.base.EmptyModel
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel
import com.dratetia.libraries.clinfo.model.infodetail.post.NoPostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel2 as PostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPlaceholder
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply as ReplyModel
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyPlaceholder
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle
import com.dratetia.libraries.clinfo.ui.detail.info.AdmireResult
import com.dratetia.libraries.clinfo.ui.detail.provider.ActionProvider2
import com.dratetia.libraries.clinfo.ui.detail.provider.NoPostProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyCountProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.TopicReplyProvider
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.ReplyViewModel
import com.dratetia.libraries.clinfo.utils.AdminPermissions
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.cllistfragment.FragmentListAdapter
import account.AccountHelper

class ReplyAdapter(private val fragment: Fragment) : FragmentListAdapter() {

    /**
     * Scoped to the fragment, so any other component that asks this fragment for ReplyViewModel
     * gets the same instance and its posted results.
     */
    private val replyViewModel = ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)

    init {
        val postActionViewModel: PostActionViewModel = ViewModelProviders.of(fragment).get(PostActionViewModel::class.java)
        register(PostModel::class.java, ReplyProvider(fragment))
        register(ReplyModel::class.java, TopicReplyProvider())
        register(ReplyPlaceholder::class.java, ReplyCountProvider(fragment))
        register(ActionModel::class.java, ActionProvider2(fragment))
        register(EmptyModel::class.java, NoPostProvider())
        // The observer follows the fragment's lifecycle and checks every item, so each comment
        // that matches both pid and tid gets the result.
        replyViewModel.getPostLiveData().observe(fragment, Observer<AdmireResult> { forwardResult ->
            if (forwardResult != null) {
                for (item in items) {
                    if (item is PostModel &&
                        item.model.pid == forwardResult.pid &&
                        item.model.tid == forwardResult.tid
                    ) {
                        item.model.admired = forwardResult.code
                        // The admire count is stored as a string. A value that can't be parsed
                        // counts as 0.
                        val admireCount = try {
                            item.model.admires.toInt()
                        } catch (e: Exception) {
                            0
                        }
                        // With code 1, "5" becomes "6". With any other code, "5" becomes "4",
                        // while "0" or an unparsable value stays at "0", so the count never goes
                        // below zero.
                        item.model.admires = (admireCount + if (forwardResult.code == 1) 1 else if (admireCount == 0) 0 else -1).toString()
                        notifyItemChanged(items.indexOf(item), "admire")
                    }
                }
            }
        })
    }

    /**
     * Marks each matching comment or reply as deleted by setting type "1" and a placeholder text,
     * and keeps the row in the list. For a top-level comment it also resets that comment's action
     * row to action 3 with an empty name, which is the same default addReply gives non-owners.
     */
    fun onReplyDeleted(pid: String, tid: String) {
        for (item in items) {
            if (item is PostModel && item.model.pid == pid && item.model.tid == tid) {
                val postIndex = items.indexOf(item)
                item.model.type = "1"
                item.model.content = "【该评论已被删除】"
                notifyItemChanged(postIndex, "del")
                // The search starts just after the comment's row and stops at the first action row
                // with the same pid and tid.
                for (i in postIndex + 1 until items.size) {
                    val actionModel = items[i]
                    if (actionModel is ActionModel && actionModel.pid == pid && tid == actionModel.tid) {
                        actionModel.name = ""
                        actionModel.action = 3
                        notifyItemChanged(items.indexOf(actionModel))
                        break
                    }
                }
            } else if (item is ReplyModel && item.model.pid == pid && item.model.tid == tid) {
                val postIndex = items.indexOf(item)
                item.model.type = "1"
                item.model.content = "【该回复已被删除】"
                // Clearing toUser stops the deleted reply from still naming the user it answered.
                item.toUser = null
                notifyItemChanged(postIndex, "del")
            }
        }
    }

    fun addReply(reply: ReplyToMeModel, userInfo: UserProfile) {
        // This relies on PostPlaceholder equality to find the placeholder. Whatever its real
        // position was, removal is reported at position 1.
        if (items.remove(PostPlaceholder())) {
            notifyItemRemoved(1)
        }
        // A quote_pid that is empty or "0" marks a new top-level comment. Any other value is the
        // pid of the comment or reply being answered.
        if (!TextUtils.isEmpty(reply.quote_pid) && reply.quote_pid != "0") {
            // Non-null items are copied first, because addSubReply inserts into items while this
            // loop runs.
            val posts = ArrayList<Any?>()
            for (item in items) {
                if (item != null) {
                    posts.add(item)
                }
            }
            for (item in posts) {
                if (item is PostModel && reply.quote_pid == item.model.pid) {
                    addSubReply(reply, userInfo, item, null)
                } else if (item is ReplyModel && reply.quote_pid == item.model.pid) {
                    val parent = item.parent
                    // Answering a reply puts the new entry under that reply's parent comment. The
                    // target user is the quoted reply's author, unless that author is the current
                    // user.
                    addSubReply(reply, userInfo, parent, if (userInfo.uid == item.user?.uid) null else item.user)
                }
            }
        } else {
            // The loop doesn't break, so index ends up at the last ReplyTitle whose type is
            // NoPostModel, or stays at -1 if there is none.
            var index = -1
            var i = 0
            for (item in items) {
                if (item is ReplyTitle && item.type == NoPostModel) {
                    index = i
                }
                i++
            }
            // Without that title, the comment and its action row are added at the end. Otherwise
            // they go right after the title.
            if (index == -1) {
                val postModel = PostModel(reply, userInfo, ArrayList<ReplyModel>(), 0)
                items.add(postModel)
                val action = (ActionModel(reply.tid, reply.pid, "", 3, reply.uid, reply))
                // Action rows default to 3 with no name. The author gets 2 ("删除"), and an admin
                // gets 1 ("管理"), which overrides the author's setting. A reply of type "1" keeps
                // the default.
                if (reply.type != "1") {
                    if (reply.uid == AccountHelper.getUid(fragment.context)) {
                        action.name = ("删除")
                        action.action = 2
                    }
                    if (AdminPermissions.isAdmin(fragment.context)) {
                        action.name = "管理"
                        action.action = 1
                    }
                }
                items.add(action)
                notifyItemInserted(items.indexOf(action))
                notifyItemInserted(items.indexOf(postModel))
            } else {
                val postModel = PostModel(reply, userInfo, ArrayList<ReplyModel>(), 0)
                items.add(index + 1, postModel)
                notifyItemInserted(items.indexOf(postModel))
                val action = ActionModel(reply.tid, reply.pid, "", 3, reply.uid, reply)
                if (reply.type != "1") {
                    if (reply.uid == AccountHelper.getUid(fragment.context)) {
                        action.name = ("删除")
                        action.action = 2
                    }
                    if (AdminPermissions.isAdmin(fragment.context)) {
                        action.name = "管理"
                        action.action = 1
                    }
                }
                items.add(index + 2, action)
                notifyItemInserted(items.indexOf(action))
            }
        }
    }

    private fun addSubReply(reply: ReplyToMeModel, userInfo: UserProfile, parent: PostModel, toUser: UserProfile?) {
        // The new sub-reply goes first in the parent's list and sits in the row just below the
        // parent.
        val reply2 = ReplyModel(reply, parent, userInfo, toUser, false, parent.num ?: 0)
        parent.list.add(0, reply2)
        val indexOfSub = items.indexOf(parent)
        items.add(indexOfSub + 1, reply2)
        notifyItemInserted(items.indexOf(reply2))
        updateSubReplyNum(parent.list, reply.ppid)
    }

    /**
     * Adds one to num for each reply whose ppid equals the given value, walking from the front
     * until the first reply marked bottom. That bottom row is then redrawn with the "num" payload.
     * Because addSubReply has just put the new reply at index 0, it is included in the walk.
     */
    private fun updateSubReplyNum(list: MutableList<ReplyModel>, copy: String?) {
        val size = list.size - 1

        for (i in 0..size) {
            val reply = list[i]
            if (reply.model.ppid == copy) {
                reply.num =  reply.num + 1
            }
            if (reply.bottom) {
                notifyItemChanged(items.indexOf(reply), "num")
                break
            }
        }
    }

    override fun getItemClass(item: Any): Class<out Any> {
        // An item with pid "-2" is drawn by the EmptyModel provider, and a reply marked bottom is
        // drawn by the ReplyPlaceholder provider instead of its own.
        if (item is ReplyToMeModel && TextUtils.equals(item.pid, "-2")) {
            return EmptyModel::class.java
        }
        if (item is ReplyModel && item.bottom) {
            return ReplyPlaceholder::class.java
        }
        return super.getItemClass(item)
    }

}
