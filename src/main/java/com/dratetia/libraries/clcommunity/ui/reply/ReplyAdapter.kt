/*
 * A multi-type list adapter for the replies under a post, which picks one of two registered row
 * layouts for each item. It observes two activity-scoped view models and so shares their state
 * with the screen. Like results change one reply's admired flag and count, and extra info marks an
 * accepted answer, shows a tip or opens a dialog. A successful manage result posts a deletion
 * event and blanks the matching reply. The host calls the public methods to insert a reply, mark
 * one deleted or rename users in place, and each sends a change notification.
 */
package com.dratetia.libraries.clcommunity.ui.reply

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.Placeholder
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUser
import com.dratetia.libraries.clcommunity.ui.ad.ReplyListAdapter
import com.dratetia.libraries.clcommunity.ui.ad.ReplyQuoteAdapter
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.PostDetailViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import org.greenrobot.eventbus.EventBus

class ReplyAdapter(activity: FragmentActivity) : HeaderFooterAdapter<ReplyUser>() {

    /**
     * Both view models come from the activity's provider, so the adapter shares the instances the
     * screen itself uses.
     */
    private val replyViewModel = ViewModelProviders.of(activity).get(PostDetailViewModel::class.java)

    private val managerViewModel = ViewModelProviders.of(activity).get(TopicManageViewModel::class.java)

    private val tipsHelper = TipsDialog(activity)

    init {
        register(ReplyUser::class.java, ReplyListAdapter(activity))
        register(Placeholder::class.java, ReplyQuoteAdapter(activity))
        // Every item matching both pid and tid is updated. Example: admires "5" with code 1 gives
        // "6", and any other code gives "4". With "0" and a code other than 1 the count stays "0",
        // so it never goes negative. A count that cannot be parsed counts as 0.
        replyViewModel.results.observe(activity, ChangeObserver { postAction ->
            for (reply in items) {
                if (reply != null && reply.model.pid == postAction.pid && reply.model.tid == postAction.tid) {
                    reply.model.admired = postAction.code
                    val before = try {
                        reply.model.admires.toInt()
                    } catch (e: Exception) {
                        0
                    }
                    val change = when (postAction.code) {
                        1 -> 1
                        else -> if (before == 0) 0 else -1
                    }
                    reply.model.admires = (before + change).toString()
                    // The loop has no index, so getPosition looks up where this item sits now.
                    notifyItemChanged(getPosition(reply))
                }
            }
        })
        replyViewModel.extraInfo.observe(activity, ChangeObserver { data ->
            // 1: answer accepted, 2: show the message as a tip, otherwise ask for confirmation
            if (data.code == 1) {
                for (reply in items) {
                    if (reply.model.pid == data.pid && reply.model.tid == data.tid) {
                        reply.model.good_answer = data.code
                        val before = try {
                            reply.model.admires.toInt()
                        } catch (e: Exception) {
                            0
                        }
                        val change = when (data.code) {
                            1 -> 1
                            else -> if (before == 0) 0 else -1
                        }
                        reply.model.admires = (before + change).toString()
                        notifyItemChanged(getPosition(reply))
                    }
                }
            } else if (data.code == 2) {
                data.msg.ifCollectionNotEmpty({
                    tipsHelper.showFailure(it)
                })
            } else {
                // Only the if_continue == 1 case gets an action. It runs LoginHelper.login with a
                // block that calls loadAuthor for the same tid and pid.
                val builder =
                    DialogFactory.createBuilder(activity).setMessage(data.msg)
                        .setNegativeButton("取消", null)
                if (data.data?.if_continue == 1) {
                    builder.setPositiveButton("采纳") { _, _ ->
                        LoginHelper.login(activity) {
                            replyViewModel.loadAuthor(data.tid, data.pid)
                        }
                    }
                } else {
                    builder.setNegativeButton("确定", null)
                }
                builder.show()
            }
        })
        // Only SUCCESS states act. The DelReplyEvent is posted before the list is scanned, so it
        // goes out even when no item here matches.
        managerViewModel.repositoryState.observe(activity, Observer {
            if (it != null && it.networkState.status == ViewState.Status.SUCCESS) {
                EventBus.getDefault().post(DelReplyEvent(it.tid, it.pid))
                for (reply in items) {
                    if (reply != null && reply.model.pid == it.pid && reply.model.tid == it.tid) {
                        val position = getPosition(reply)
                        // The row keeps its place but becomes a deleted placeholder: type "1",
                        // fixed text and no target user. The "delete" payload asks for a partial
                        // rebind.
                        reply.model.type = "1"
                        reply.model.content = "此回复已被删除"
                        reply.toUser = null
                        notifyItemChanged(position, "delete")
                    }
                }
            }
        })
    }

    // Replies that quote another reply use the quote layout
    override fun getItemClass(item: Any): Class<*> {
        // TextUtils.equals treats null as unequal to "0", so a null quote_pid also gets the quote
        // layout.
        if (item is ReplyUser && !TextUtils.equals(item.model.quote_pid, "0")) {
            return Placeholder::class.java
        }
        return super.getItemClass(item)
    }

    /**
     * The first reply whose pid equals the new reply's quote_pid supplies the target user. The new
     * item always goes in at index 1, and nothing is inserted when no pid matches.
     */
    fun insertReply(model: ReplyToMeModel, userInfo: UserInfo) {
        for (item in items) {
            if (item.model.pid == model.quote_pid) {
                val replyUser = ReplyUser(model, userInfo, item.user)
                items.add(1, replyUser)
                notifyItemInserted(1)
                break
            }
        }
    }

    fun markDeleted(pid: String) {
        var index = 0
        // index is raised before the test, so index - 1 is the current item's zero-based position.
        // Here only the type changes, unlike the view-model path.
        for (item in items) {
            index++
            if (item.model.pid == pid) {
                item.model.type = "1"
                notifyItemChanged(index - 1, "delete")
            }
        }
    }

    fun updateNick(nick: String, uid: String) {
        var index = 0
        for (item in items) {
            // An item whose author and target user both have this uid gets two "nick"
            // notifications.
            index++
            if (item.model.uid == uid) {
                item.user?.nick = nick
                notifyItemChanged(index - 1, "nick")
            }
            if (item.toUser?.uid == uid) {
                item.toUser?.nick = nick
                notifyItemChanged(index - 1, "nick")
            }
        }
    }

}
