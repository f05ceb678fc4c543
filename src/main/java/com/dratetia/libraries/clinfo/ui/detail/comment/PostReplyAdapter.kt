/*
 * Shows a post's replies and keeps them in step with results from two activity-scoped view models.
 * Replies whose quote_pid is not "0" are routed to the quote provider through a PostDefaults
 * marker class, and all others go to the plain reply provider. Observers registered in init match
 * each result to rows by pid and tid, edit that row's model in place and refresh only that row.
 * insertQuoteReply adds a new quoting reply near the top of the list.
 */
package com.dratetia.libraries.clinfo.ui.detail.comment

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.infodetail.post.PostDefaults
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyWithUsers
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyItemProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyQuoteProvider
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel2
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.event.DelReplyEvent
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import org.greenrobot.eventbus.EventBus

class PostReplyAdapter(activity: FragmentActivity) : HeaderFooterAdapter<ReplyWithUsers>() {

    /**
     * Obtained through ViewModelProviders.of(activity), so this is the same instance that anything
     * else in the activity gets for these classes.
     */
    private val replyViewModel = ViewModelProviders.of(activity).get(PostDetailViewModel2::class.java)
    private val deleteViewModel = ViewModelProviders.of(activity).get(PostActionViewModel::class.java)
    private val tipsDialog = TipsDialog(activity)

    // Replies that quote another reply are shown with the quote layout
    override fun getItemClass(item: Any): Class<out Any?> {
        // PostDefaults serves only as a routing key here; a reply with quote_pid "0", or any other
        // kind of item, falls back to the default class lookup.
        return if (item is ReplyWithUsers && !TextUtils.equals(item.model.quote_pid, "0")) {
            PostDefaults::class.java
        } else super.getItemClass(item)
    }

    init {
        register(ReplyWithUsers::class.java, ReplyItemProvider(activity))
        register(PostDefaults::class.java, ReplyQuoteProvider(activity))
        // Admire toggle result: code 1 means admired and anything else means not admired. The
        // stored count string is adjusted and the row is redrawn with the "admire" payload.
        replyViewModel.getPostLiveData().observe(activity, Observer { data ->
            if (data == null) return@Observer
            items.forEach { item ->
                if (item != null && item.model.pid == data.pid && item.model.tid == data.tid) {
                    item.model.admired = data.code
                    // A count that fails to parse is treated as 0.
                    var admires = try {
                        item.model.admires.toInt()
                    } catch (e: Exception) {
                        0
                    }
                    // Example: "3" with code 1 becomes "4", "3" with code 0 becomes "2", and "0"
                    // with code 0 stays "0", so this step never takes the count below zero.
                    admires += if (data.code == 1) 1 else if (admires == 0) 0 else -1
                    item.model.admires = "$admires"
                    notifyItemChanged(getPosition(item), "admire")
                }
            }
        })

        // Adopt-answer result: code 1 marks the matching reply as the good answer, code 2 shows a
        // non-empty message as a failure tip, and any other code opens a dialog with the message.
        replyViewModel.getStatusLiveData().observe(activity, Observer { data ->
            if (data == null) return@Observer
            if (data.code == 1) {
                items.forEach { item ->
                    if (item.model.pid == data.pid && item.model.tid == data.tid) {
                        item.model.good_answer = data.code
                        var admires = try {
                            item.model.admires.toInt()
                        } catch (e: Exception) {
                            0
                        }
                        // Inside this branch the code is always 1, so the count always goes up by
                        // one.
                        admires += if (data.code == 1) 1 else if (admires == 0) 0 else -1
                        item.model.admires = "$admires"
                        notifyItemChanged(getPosition(item), "adoptCI")
                    }
                }
            } else if (data.code == 2) {
                NullSafeUtils.ifNotEmpty(data.msg) {
                    tipsDialog.showFailure(it)
                }
            } else {
                val builder = DialogFactory.createBuilder(activity)
                    .setMessage(data.msg)
                    .setNegativeButton("取消", null)
                // When if_continue is 1, the confirm button first goes through the login check and
                // then calls replyViewModel.deletePost with this tid and pid.
                if (data.data?.if_continue == 1) {
                    builder.setPositiveButton("采纳") { _, _ ->
                        LoginUtils.loginWithSuccess(activity) {
                            replyViewModel.deletePost(data.tid, data.pid)
                        }
                    }
                } else {
                    builder.setNegativeButton("确定", null)
                }
                builder.show()
            }
        })

        // On a successful edit, other screens are told through a DelReplyEvent on the default
        // EventBus. The matching row is kept and turned into a placeholder with type "1" and
        // deleted-reply text rather than removed, so the other rows keep their positions.
        deleteViewModel.editState.observe(activity, Observer { data ->
            if (data == null) return@Observer
            if (data.networkState.status == LoadResult.ResourceStatus.SUCCESS) {
                EventBus.getDefault().post(DelReplyEvent(data.tid, data.pid))
                items.forEach { item ->
                    if (item != null && item.model.pid == data.pid && item.model.tid == data.tid) {
                        val position = getPosition(item)
                        item.model.type = "1"
                        item.model.content = "此回复已被删除"
                        item.toUser
                        notifyItemChanged(position)
                    }
                }
            }
        })
    }

    /**
     * Inserts at index 1, just below whatever sits at index 0, once for every existing reply whose
     * pid equals the new reply's quote_pid. The quoted reply's user is reused as the third
     * ReplyWithUsers argument.
     */
    fun insertQuoteReply(model: ReplyToMeModel, userInfo: UserProfile) {
        // Iterates over a copy because the loop adds to items, which would otherwise be changed
        // while it is being iterated.
        items.toList().forEach {
            if (it.model.pid == model.quote_pid) {
                val item = ReplyWithUsers(model, userInfo, it.user)
                items.add(1, item)
                notifyItemInserted(1)
            }
        }
    }
}
