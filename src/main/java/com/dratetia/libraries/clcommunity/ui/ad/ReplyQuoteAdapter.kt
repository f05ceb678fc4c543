/*
 * Binds quoted-reply items into list rows showing content, an action link, a like counter, the
 * author header and a relative time. Both view models come from ViewModelProviders scoped to the
 * hosting activity, so they are the same instances that anything else asking that activity
 * receives. Row actions only call into these view models and never change the row directly. A full
 * bind sets every view, while a payload bind redraws only the content. Tapping a row opens the
 * reply composer after login, unless the reply is deleted or the blocked dialog appears.
 */
package com.dratetia.libraries.clcommunity.ui.ad

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import account.AccountHelper
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUser
import com.dratetia.libraries.clcommunity.ui.detail.question.ReplyContentRenderer
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.PostDetailViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.PostMenus
import com.dratetia.libraries.clcommunity.util.TimeFormatter
import com.dratetia.libraries.clcommunity.utils.reply.ReplyUserHeadView
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.NumberUtils
import com.dratetia.support.clutils.util.ViewUtils

/**
 * 转回复回复列表适配器
 */

class ReplyQuoteAdapter(fragment: FragmentActivity) :
    ItemViewBinder<ReplyUser, ReplyQuoteAdapter.ViewHolder>() {

    /**
     * Receives deletePost and scorePost calls from the action menu, both keyed by the reply's tid
     * and pid.
     */
    private val postViewModel: TopicManageViewModel =
        ViewModelProviders.of(fragment).get(TopicManageViewModel::class.java)
    /**
     * Receives the admire clicks.
     */
    private val replyViewModel: PostDetailViewModel =
        ViewModelProviders.of(fragment).get(PostDetailViewModel::class.java)

    inner class ViewHolder(view: View) : AnnotatedViewHolder(view) {

        val avatarView: ReplyUserHeadView = view.findViewById(R.id.replyUserHead)
        @ResourceName("content")
        lateinit var contentView: RichTextView
        @ResourceName("action")
        lateinit var actionView: TextView
        val admireView: TextView = view.findViewById(R.id.tvAdmire)
        val timeView: TextView = view.findViewById(R.id.tvTime)

        init {
            // Widens actionView's touch target by the given dp amounts, converted to pixels, so
            // the small text link is easier to hit.
            ViewUtils.expandClickArea(
                actionView,
                DensityUtils.dp2px(10f),
                DensityUtils.dp2px(5f),
                DensityUtils.dp2px(10f),
                DensityUtils.dp2px(10f)
            )
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the list attaches the row itself.
        val itemView = inflater.inflate(
            R.layout.clcom_reply_list_quote_item_layout,
            parent,
            false
        )
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder2(holder: ViewHolder, reply: ReplyUser) {
        bindContent(holder, reply)
        // A new listener is created on every bind, so a recycled row always acts on the reply it
        // currently shows.
        holder.itemView.setOnClickListener(ItemClickListener(reply))

        // type 为 "1" 表示回复已被删除
        val actionText = when {
            // The deleted check comes first, so even the author's own deleted reply gets no action
            // link.
            reply.model.type == "1" -> {
                holder.actionView.visibility = View.GONE
                ""
            }

            // Authorship is checked before moderator rights. A moderator viewing their own reply
            // therefore sees "删除" rather than "管理".
            reply.model.uid == AccountHelper.getUid(holder.itemView.context) -> {
                holder.actionView.visibility = View.VISIBLE
                "删除"
            }

            ForumPermission.isCurrentUserModerator(holder.itemView.context) -> {
                holder.actionView.visibility = View.VISIBLE
                "管理"
            }

            else -> {
                holder.actionView.visibility = View.GONE
                ""
            }
        }

        holder.actionView.text = actionText

        // Whether the reply belongs to the current user is checked again at click time, inside
        // loginThen, because logging in may change the current uid after binding.
        holder.actionView.setOnClickListener { view ->
            LoginHelper.loginThen(view.context) {
                val dialog = PostMenus.createMenu(view.context, 0)
                dialog.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Only menu id 1 is handled. For the author it asks for confirmation and
                        // deletes; for anyone else it opens a reason picker and reports through
                        // scorePost.
                        when (dialog.getItemIdAt(position)) {
                            1 -> {
                                if (reply.model.uid == AccountHelper.getUid(view.context)) {
                                    DialogFactory.createBuilder(view.context)
                                        .setTitle("确定删除吗？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton(
                                            "确定"
                                        ) { _, _ ->
                                            val tid = reply.model.tid
                                            val pid = reply.model.pid
                                            postViewModel.deletePost(tid, pid)
                                        }
                                        .show()
                                } else {
                                    val reasonMenu = PostMenus.createReportReasonMenu(view.context)
                                    reasonMenu.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                                        override fun onItemClick(position: Int) {
                                            val reason = reasonMenu.getItemText(position)
                                            val tid = reply.model.tid
                                            val pid = reply.model.pid
                                            // Passes the chosen reason's text along with tid, pid
                                            // and 0, then closes the reason menu.
                                            postViewModel.scorePost(tid, pid, 0, reason)
                                            reasonMenu.dismiss()
                                        }
                                    })
                                    reasonMenu.setDialogTitle("请选择删除的原因")
                                    reasonMenu.show()
                                }
                            }
                        }
                        // Runs after every item, including ids with no branch, so the menu always
                        // closes.
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        }

        holder.admireView.text = reply.model.admires
        // Only admired == 1 marks the view as selected.
        holder.admireView.isSelected = reply.model.admired == 1
        holder.admireView.setOnClickListener {
            // The branch depends on admired. A value of 0 calls loadReply, and any other value
            // calls loadPost.
            if (reply.model.admired == 0) {
                replyViewModel.loadReply(reply.model.tid, reply.model.pid)
            } else {
                replyViewModel.loadPost(reply.model.tid, reply.model.pid)
            }
        }
        holder.avatarView.bind(reply.user, reply.model, reply.isAuth)
        // ctime is stored as a string and parsed to a long before being formatted relative to now.
        holder.timeView.text = TimeFormatter.formatRelative(NumberUtils.parseLong(reply.model.ctime))
    }

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        item: ReplyUser,
        payloads: List<Any>
    ) {
        // Only the "delete" payload does anything, and it redraws just the content. Other payloads
        // are ignored, and a repeated "delete" rebinds the content once per copy.
        for (payload in payloads) {
            if (payload == "delete") {
                bindContent(holder, item)
            }
        }
    }

    private fun bindContent(holder: ViewHolder, reply: ReplyUser) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the placeholder
        // text.
        if (TextUtils.isEmpty(reply.model.content)) {
            holder.contentView.text = "不支持的展示类型"
        } else {
            ReplyContentRenderer.bindReply(holder, holder.contentView, reply)
        }
    }

    /**
     * Declared as a nested class rather than an inner one, so it keeps no adapter reference and
     * captures only the reply.
     */
    private class ItemClickListener(val reply: ReplyUser) : View.OnClickListener {
        override fun onClick(v: View) {
            LoginHelper.loginThen(v.context) {
                // Returns from the loginThen lambda alone, skipping the composer for a deleted
                // reply.
                if (reply.model.type == "1") {
                    TipsUtils.show(v.context, "此回复已被删除")
                    return@loginThen
                }
                // If the blocked dialog is shown, the composer is not opened.
                if (BlockedDialogFragment.showIfAllowed(
                        v.context,
                        (v.context as FragmentActivity).supportFragmentManager
                    )
                ) {
                    return@loginThen
                }
                // The hint is "回复" followed by the author's nick, or just "回复" when the user is
                // null.
                SendTopicDialogActivity.launch(
                    v.context as FragmentActivity,
                    reply.model.tid,
                    null,
                    null,
                    reply.model.pid,
                    "回复" + (reply.user?.nick ?: ""),
                    0,
                    2
                )

            }
        }

    }

}
