/*
 * Binds one quoted reply row in a post's reply list: header, content, relative time, an admire
 * toggle and an action button. The button's label and visibility depend on whether the reply is
 * deleted, whether the current user wrote it, and admin rights. Both view models come from the
 * hosting activity, so they are shared with anything else in that activity that asks for the same
 * classes. Admire taps go to the list view model, and delete or report requests go to the action
 * view model. Every tap handler first passes through LoginUtils.loginWithSuccess. Payload binds
 * refresh only the admire view.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyWithUsers
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel2
import com.dratetia.libraries.clinfo.ui.detail.widget.CIReplyListHeadView
import com.dratetia.libraries.clinfo.utils.AdminPermissions
import com.dratetia.libraries.clinfo.utils.CountFormatter
import com.dratetia.libraries.clinfo.utils.DateFormatter
import com.dratetia.libraries.clinfo.utils.ReasonDialogs
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils
import account.AccountHelper

class ReplyQuoteProvider(fragment: FragmentActivity) : ItemViewBinder<ReplyWithUsers, ReplyQuoteProvider.QuoteViewHolder>() {

    /**
     * Scoping these to the activity rather than to this binder means they outlive recycled rows.
     */
    private val listViewModel = ViewModelProviders.of(fragment).get(PostDetailViewModel2::class.java)
    private val actionViewModel = ViewModelProviders.of(fragment).get(PostActionViewModel::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): QuoteViewHolder {
        return QuoteViewHolder(inflater.inflate(R.layout.clinfo_reply_list_quote_item_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: QuoteViewHolder, item: ReplyWithUsers) {
        holder.headView.bind(item.user, item.model, listViewModel)
        // Empty or null content shows a fixed placeholder instead of going through the sub-reply
        // rich text binding.
        if (TextUtils.isEmpty(item.model.content)) {
            holder.contentView.text = "不支持的展示类型"
        } else {
            TopicReplyProvider.bindSubReply(holder, holder.contentView, item)
        }
        // Listeners are replaced on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder.itemView.setOnClickListener { v ->
            LoginUtils.loginWithSuccess(v.context) {
                // A reply with type "1" only gets a tip saying it was deleted. Otherwise the reply
                // screen opens only when showIfBlocked returns false. The view's context is cast
                // to FragmentActivity, so the row must be hosted in one.
                if (item.model.type == "1") {
                    TipsUtils.show(v.context, "此回复已被删除")
                } else {
                    if (!CommunityBlockedDialog.showIfBlocked(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                        SendTopicDialogActivity.launch(
                                v.context as FragmentActivity,
                                item.model.tid, null, null, item.model.pid,
                                "回复${item.user?.nick ?: ""}",
                                0, 7, 0
                        )
                    }
                }
            }
        }

        val action = holder.actionView
        // Branch order matters. A deleted reply hides the button even for its author, and the
        // author's own reply shows the delete label even when the user is also an admin. Anyone
        // else without admin rights gets no button.
        val actionText = when {
            item.model.type == "1" -> {
                action.visibility = View.GONE
                ""
            }
            item.model.uid == AccountHelper.getUid(holder.itemView.context) -> {
                action.visibility = View.VISIBLE
                "删除"
            }
            AdminPermissions.isAdmin(holder.itemView.context) -> {
                action.visibility = View.VISIBLE
                "管理"
            }
            else -> {
                action.visibility = View.GONE
                ""
            }
        }
        action.text = actionText
        action.setOnClickListener { v ->
            LoginUtils.loginWithSuccess(v.context) {
                // Only the entry with id 1 does anything. Every choice, whether acted on or not,
                // dismisses this list dialog afterwards.
                val dialog = ReasonDialogs.createDeleteReplyDialog(v.context, 0)
                dialog.setOnItemClickListener { position ->
                    val id = dialog.getItemIdAt(position)
                    if (id == 1) {
                        // Authorship is checked again at click time. The author confirms and posts
                        // with a null reason, while someone else must pick a reason, and that
                        // reason's text is sent with the same call.
                        if (item.model.uid == AccountHelper.getUid(v.context)) {
                            DialogFactory.createBuilder(v.context)
                                    .setTitle("确定删除吗？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定") { _, _ ->
                                        actionViewModel.postReply(item.model.tid, item.model.pid, 0, null)
                                    }
                                    .show()
                        } else {
                            val inputDialog = ReasonDialogs.createReportDialog(v.context)
                            inputDialog.setOnItemClickListener { position ->
                                val text = inputDialog.getItemText(position)
                                actionViewModel.postReply(item.model.tid, item.model.pid, 0, text)
                                inputDialog.dismiss()
                            }
                            inputDialog.setDialogTitle("请选择删除的原因")
                            inputDialog.show()
                        }
                    }
                    dialog.dismiss()
                }
                dialog.show()
            }
        }

        holder.admireView.text = CountFormatter.formatCountString(item.model.admires)
        holder.admireView.isSelected = item.model.admired == 1
        // A ctime that is not a number is formatted as 0.
        holder.ctimeView.text = DateFormatter.formatRelative(item.model.ctime.toLongOrNull() ?: 0)
        holder.admireView.setOnClickListener { v ->
            LoginUtils.loginWithSuccess(holder.admireView.context) {
                toggleAdmire(holder, item.model, listViewModel)
            }
        }
    }

    /**
     * 赞一下
     */
    private fun toggleAdmire(holder: QuoteViewHolder, model: ReplyToMeModel, c: PostDetailViewModel) {
        // The call is chosen from the state before the flip: 0 calls loadPost, and any other value
        // calls updatePost.
        if (model.admired == 0) {
            c.loadPost(model.tid, model.pid)
        } else {
            c.updatePost(model.tid, model.pid)
        }
        // The flag is flipped locally without waiting for the call (0 becomes 1 and 1 becomes 0),
        // and the view is redrawn from the model at once.
        model.admired = 1 - model.admired
        holder.admireView.text = CountFormatter.formatCountString(model.admires)
        holder.admireView.isSelected = model.admired == 1
    }

    override fun onBindViewHolderWithPayloads(holder: QuoteViewHolder, item: ReplyWithUsers, payloads: MutableList<Any>) {
        // Only the "admire" payload is handled, and any other payload value leaves the row
        // unchanged.
        payloads.forEach { ele ->
            when (ele) {
                "admire" -> {
                    holder.admireView.text = CountFormatter.formatCountString(item.model.admires)
                    holder.admireView.isSelected = item.model.admired == 1
                }
            }
        }
    }

    inner class QuoteViewHolder(view: View) : AnnotatedViewHolder(view) {

        @ResourceName("reply_head_view")
        lateinit var headView: CIReplyListHeadView

        @ResourceName("content")
        lateinit var contentView: RichTextView

        @ResourceName("action")
        lateinit var actionView: TextView

        @ResourceName("c_ctime")
        lateinit var ctimeView: TextView

        @ResourceName("c_admire")
        lateinit var admireView: TextView

        /**
         * init reads actionView, so the field must already be assigned during
         * AnnotatedViewHolder's construction. If it is not, the lateinit access throws.
         */
        init {
            // Enlarges the action button's touch area beyond its bounds by 10, 5, 10 and 10 dp.
            ViewUtils.expandClickArea(actionView, DensityUtils.dp2px(10f), DensityUtils.dp2px(5f), DensityUtils.dp2px(10f), DensityUtils.dp2px(10f))
        }
    }

}
