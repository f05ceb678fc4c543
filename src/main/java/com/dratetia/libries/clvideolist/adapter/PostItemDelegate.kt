/*
 * Binds a top-level post row: it inflates the post layout, fills the reply header and the
 * rich-text body, and on tap runs a login check. After login it either shows a toast (type "1") or
 * opens the reply composer that quotes this post. PostReplyAdapter sends partial updates as
 * payloads: "del" re-renders the body after markReplyDeleted has rewritten the model, and "nick"
 * refreshes only the header name after updateUserNick. Full binding and the "del" payload set the
 * body the same way, so a partial update looks the same as a fresh bind.
 */
package com.dratetia.libries.clvideolist.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.helper.CommunityHelper
import com.dratetia.libries.clvideolist.helper.getActivity
import com.dratetia.libries.clvideolist.model.PostModel
import com.dratetia.libries.clvideolist.widget.ReplyUserHeadView
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

class PostItemDelegate : ItemViewBinder<PostModel, PostItemDelegate.PostViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): PostViewHolder {
        return PostViewHolder(
            inflater.inflate(
                R.layout.cl_video_topic_post_layout,
                parent,
                false
            )
        )
    }

    class PostViewHolder(itemView: View?) : AnnotatedViewHolder(itemView) {
        @ResourceName("replyUserHead")
        lateinit var replyHeadView: ReplyUserHeadView

        @ResourceName("content")
        lateinit var content: RichTextView

    }

    override fun onBindViewHolder2(holder: PostViewHolder, post: PostModel) {
        holder.replyHeadView.bindUser(post.user, post.model, post.isAuth)
        // Null or empty content falls back to a fixed placeholder string, so the body is never
        // blank.
        holder.content.text = if (TextUtils.isEmpty(post.model.content))
            "不支持的展示类型"
        else
            post.model.content
        // Selected is true only for type "1", the value markReplyDeleted writes when it deletes a
        // post.
        holder.content.isSelected = post.model.type == "1"
        // Each bind replaces the listener, so a recycled holder always acts on the post it
        // currently shows.
        holder.content.setOnClickListener {
            CommunityHelper.login(it.context, object :
                CommunityHelper.LoginCallback {

                override fun onLoggedIn() {
                    // The type is read when login completes, not at bind time, so a post deleted
                    // after binding gets the toast instead of the composer.
                    if (post.model.type == "1") {
                        TipsUtils.show(it.context, "此评论已被删除")
                    } else {
                        // If the context does not resolve to an activity, the tap does nothing.
                        val activity = it.context.getActivity() ?: return
                        // A true result means the blocked dialog was shown, and the composer is
                        // skipped.
                        if (BlockedDialogFragment.showIfAllowed(
                                activity,
                                activity.supportFragmentManager
                            )
                        ) {
                            return
                        }
                        // The composer targets the post's tid and quotes its pid; the hint is a
                        // fixed prefix plus the author's nick, or the prefix alone when user is
                        // null.
                        SendTopicDialogActivity.launch(
                            activity,
                            post.model.tid,
                            quoteId = post.model.pid,
                            tipsMsg = "回复${post.user?.nick ?: ""}",
                            clickType = 0,
                            sendTopicType = 2
                        )
                    }
                }
            })
        }
    }

    override fun onBindViewHolderWithPayloads(
        holder: PostViewHolder,
        post: PostModel,
        payloads: MutableList<Any>
    ) {
        // Payloads this binder does not know are ignored.
        payloads.forEach {
            when (it) {
                "del" -> {
                    holder.content.text = if (TextUtils.isEmpty(post.model.content))
                        "不支持的展示类型"
                    else
                        post.model.content
                    holder.content.isSelected = post.model.type == "1"
                }
                "nick" -> {
                    // Only the name is rebound; the body and the click listener stay as they were.
                    holder.replyHeadView.bindNick(post.user)
                }
            }
        }

    }
}
