/*
 * Drives a video's comment thread as one mixed list. Top-level PostModel rows are each followed by
 * a PostStatusModel row, with nested ReplyModel rows, a bottom ReplyModel row drawn as a
 * reply-count placeholder, and a UidModel "no post" row. Each mutator edits `items` first and then
 * sends notify calls, some with the payloads "del", "nick" or "num" that the binders handle.
 * Positions come from getPosition on the live list, so each notify is computed after the change it
 * reports, or before a removal.
 */
package com.dratetia.libries.clvideolist.adapter

import account.AccountHelper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyAction
import com.dratetia.libraries.clcommunity.model.response.UidModel
import com.dratetia.libraries.clcommunity.ui.ad.NoPostAdapter
import com.dratetia.libraries.clcommunity.ui.reply.Placeholder
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libries.clvideolist.model.PostModel
import com.dratetia.libries.clvideolist.model.PostStatusModel
import com.dratetia.libries.clvideolist.model.ReplyModel
import com.dratetia.libries.clvideolist.model.UserInfo
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class PostReplyAdapter(fragment: Fragment) :
    HeaderFooterAdapter<Any>() {

    init {
        // One binder per item class; ReplyModel rows are split between ReplyAdapter and
        // ReplyCountAdapter by onFlattenClass.
        register(PostModel::class.java, PostItemDelegate())
        register(PostStatusModel::class.java, PostStatusDelegate(fragment))
        register(ReplyModel::class.java, ReplyAdapter())
        register(Placeholder::class.java, ReplyCountAdapter())
        register(UidModel::class.java, NoPostAdapter())
    }

    // Replies flagged as bottom are rendered with the Placeholder binder
    override fun onFlattenClass(item: Any): Class<*> {
        return when {
            item is ReplyModel -> if (item.bottom) Placeholder::class.java else super.onFlattenClass(
                item
            )
            else -> super.onFlattenClass(item)
        }
    }

    /**
     * Only the first PostModel or ReplyModel whose pid and tid both match is changed; if no row
     * matches, nothing happens. Its type becomes "1" and its text is fixed, then it is redrawn
     * with the "del" payload.
     */
    fun markReplyDeleted(pid: String, tid: String) {
        val iterator: Iterator<Any> = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is PostModel && item.model.pid == pid && item.model.tid == tid) {
                // Safe to read before the edits: the item is only changed in place, so its index
                // does not move.
                val position = getPosition(item)
                item.model.type = "1"
                item.model.content = "【该评论已被删除】"
                notifyItemChanged(
                    position,
                    "del"
                )
                // Look for the matching action row after the deleted post
                var index = position + 1
                val size = items.size
                while (index < size) {
                    val succ = items[index]
                    if (succ is ReplyAction && succ.model.pid == pid && tid == succ.model.tid) {
                        succ.name = ""
                        succ.action = 3
                        notifyItemChanged(getPosition(succ))
                        break
                    }
                    index++
                }
                break
            } else if (item is ReplyModel && item.model.pid == pid && item.model.tid == tid) {
                val position = getPosition(item)
                item.model.type = "1"
                item.model.content = "【该回复已被删除】"
                // The target user is cleared so the deleted reply no longer names whom it
                // answered.
                item.toUser = null
                notifyItemChanged(position, "del")
                break
            } else {
                continue
            }
        }
    }

    /**
     * Inserts a reply the current user just sent. An empty or "0" quote_pid makes a new top-level
     * post at index 0 plus its status row at index 1. Otherwise the reply is nested under the post
     * or reply whose pid equals quote_pid; if nothing matches, it is not shown.
     */
    fun addReply(reply: ReplyToMeModel, user: UserInfo, quotePid: String?) {
        // The position is read before the removal it is reported with; removing a new
        // UidModel(quotePid) only matches if UidModel equality compares that value.
        val nopost = getPosition(UidModel(quotePid))
        if (items.remove(UidModel(quotePid))) {
            notifyItemRemoved(nopost)
        }
        if (TextUtils.isEmpty(reply.quote_pid) || reply.quote_pid == "0") {
            val post = PostModel(
                reply,
                user,
                ArrayList(),
                0,
                reply.uid == quotePid
            )
            items.add(0, post)
            notifyItemInserted(getPosition(post))
            val action = ReplyAction(
                reply,
                3,
                false,
                quotePid
            )
            // Moderators get action 1 and the author gets action 2; type "1" replies and other
            // users keep 3. For example, a non-moderator posting a normal reply gets action 2.
            if (reply.type != "1") {
                if (ForumPermission.isCurrentUserModerator(CommunityState.getAppContext())) {
                    action.name = "管理"
                    action.action = 1
                } else if (reply.uid == AccountHelper.getUid(CommunityState.getAppContext())
                ) {
                    action.name = "删除"
                    action.action = 2
                }
            }
            val status = PostStatusModel(
                reply,
                action
            )
            // Index 1 is fixed because the post was just put at index 0.
            items.add(1, status)
            notifyItemInserted(getPosition(status))
        } else {
            val iterator: Iterator<Any> = items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is PostModel && reply.quote_pid == item.model.pid) {
                    insertReply(
                        post = item,
                        user = user,
                        to = null,
                        quotePid = quotePid,
                        reply = reply
                    )
                    break
                } else if (item is ReplyModel && reply.quote_pid == item.model.pid) {
                    // A reply to a nested reply is attached to that reply's parent post; `to` is
                    // set only when answering another user.
                    insertReply(
                        post = item.parent,
                        user = user,
                        to = if (user.uid == item.user?.uid) null else item.user,
                        quotePid = quotePid,
                        reply = reply
                    )
                    break
                } else {
                    continue
                }
            }
        }
    }

    /**
     * Newest first: the reply goes to the front of post.list and into items right after the post,
     * so it shows directly under the post and above older replies.
     */
    private fun insertReply(
        reply: ReplyToMeModel,
        user: UserInfo,
        post: PostModel,
        to: UserInfo?,
        quotePid: String?
    ) {
        val position: Int
        val replyModel = ReplyModel(reply, post, user, to, false, post.num ?: 0, reply.uid == quotePid)
        post.list.add(0, replyModel)
        position = getPosition(post)
        items.add(
            position + 1,
            replyModel
        )
        notifyItemInserted(getPosition(replyModel))
        bumpReplyCount(post.list, reply.ppid)
    }

    /**
     * Every reply whose ppid matches gets num + 1, up to and including the first bottom row, which
     * is then redrawn with "num". If there is no bottom row, the counts change but nothing is
     * redrawn. Example: [new(p), old(p), bottom(p)] each gain 1, then the bottom row is notified.
     */
    private fun bumpReplyCount(list: List<ReplyModel>, pid: String?) {
        list.forEach {
            if (it.model.ppid == pid) {
                it.num++
            }
            if (it.bottom) {
                notifyItemChanged(getPosition(it), "num")
                return
            }
        }
    }

    /**
     * Covers every row authored by uid and every reply addressed to uid; a reply that matches both
     * sends two "nick" notifications.
     */
    fun updateUserNick(nick: String, uid: String) {
        val iterator: Iterator<Any> = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is PostModel && item.user?.uid == uid) {
                item.user?.nick = nick
                notifyItemChanged(getPosition(item), "nick")
            } else if (item is ReplyModel) {
                if (item.user?.uid == uid) {
                    item.user?.nick = nick
                    notifyItemChanged(getPosition(item), "nick")
                }
                if (item.toUser?.uid == uid) {
                    item.toUser?.nick = nick
                    notifyItemChanged(getPosition(item), "nick")
                }
            }
        }
    }

    /**
     * Only PostModel rows are searched; returns -1 when none has this pid.
     */
    fun findPositionByPid(pId: String): Int {
        items.forEach {
            if ((it as? PostModel)?.model?.pid == pId) {
                return getPosition(it)
            }
        }
        return -1
    }
}
