/*
 * Renders one reply row in a post-detail list: onBindViewHolder2 fills the head view, content,
 * time and admire label from a ReplyWithUsers and wires three click paths. Tapping the row opens a
 * reply composer, the action label opens a delete flow that ends in PostActionViewModel.postReply,
 * and the admire label toggles the like state through handleAdmire. Both view models come from the
 * hosting activity, so they are shared with anything else scoped to it. Every click path runs
 * behind LoginUtils.loginWithSuccess, and payload rebinding refreshes only the admire views.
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
import com.dratetia.libraries.clinfo.ui.detail.widget.CIReplyHeadView
import com.dratetia.libraries.clinfo.utils.AdminPermissions
import com.dratetia.libraries.clinfo.utils.CountFormatter
import com.dratetia.libraries.clinfo.utils.DateFormatter
import com.dratetia.libraries.clinfo.utils.DeleteDialogs
import com.dratetia.libraries.clinfo.utils.ReasonDialogs
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils
import account.AccountHelper

class ReplyItemProvider(fragment: FragmentActivity) : ItemViewBinder<ReplyWithUsers, ReplyItemProvider.ReplyViewHolder>() {
    /**
     * Activity-scoped lookups: every provider built with the same activity gets the same view
     * model instances.
     */
    private val detailViewModel: PostDetailViewModel2 = ViewModelProviders.of(fragment).get(PostDetailViewModel2::class.java)
    private val replyViewModel: PostActionViewModel = ViewModelProviders.of(fragment).get(PostActionViewModel::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyViewHolder {
        val view = inflater.inflate(R.layout.clinfo_reply_list_item_layout, parent, false)
        return ReplyViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ReplyViewHolder, item: ReplyWithUsers) {
        holder.headViewReplyHeadView.bind(item.user, item.model, detailViewModel)
        // An empty or null content string skips the rich binding and shows a fixed fallback label
        // instead.
        if (TextUtils.isEmpty(item.model.content)) {
            holder.content.text = "不支持的展示类型"
        } else {
            TopicReplyProvider.bindSubReply(holder, holder.content, item)
        }
        // A fresh listener is attached on each bind, so a recycled holder never keeps the previous
        // item.
        holder.itemView.setOnClickListener(ReplyClickListener(item))
        // Own replies can be deleted; admins get the manage menu
        holder.action.text = if (item.model.type != "1") {
            // The owner check runs before the admin check, so an admin viewing their own reply
            // gets the owner label.
            val uid = item.model.uid
            if (uid == AccountHelper.getUid(holder.itemView.context)) {
                holder.action.visibility = View.VISIBLE
                "删除"
            } else if (AdminPermissions.isAdmin(holder.itemView.context)){
                holder.action.visibility = View.VISIBLE
                "管理"
            }else{
                holder.action.visibility = View.GONE
                ""
            }
        } else {
            holder.action.visibility = View.GONE
            ""
        }
        // The listener is set even when the action is GONE; owner and admin open the same menu,
        // and the owner branch is chosen again at click time by comparing uid.
        holder.action.setOnClickListener { view ->
            LoginUtils.loginWithSuccess(view.context) {
                val dialog: ItemGridDialog = ReasonDialogs.createDeleteReplyDialog(view.context, 0)
                dialog.setOnItemClickListener(ItemGridDialog.OnItemClickListener { position ->
                    if (dialog.getItemIdAt(position) == 1) {
                        if (item.model.uid == AccountHelper.getUid(view.context)) {
                            // The owner path asks for confirmation, then calls postReply with a
                            // null reason.
                            DialogFactory.createBuilder(view.context)
                                .setTitle("确定删除吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定") { _, _ ->
                                    replyViewModel.postReply(item.model.tid, item.model.pid, 0, null)
                                }
                                .show()
                        } else {
                            // Non-owners pick a reason; the chosen item's text is passed to
                            // postReply and this dialog closes itself.
                            val reasonDialog: ItemGridDialog = DeleteDialogs.createDeleteReasonDialog(view.context)
                            reasonDialog.setOnItemClickListener(ItemGridDialog.OnItemClickListener { reasonPosition ->
                                val reason = reasonDialog.getItemText(reasonPosition)
                                replyViewModel.postReply(item.model.tid, item.model.pid, 0, reason)
                                reasonDialog.dismiss()
                            })
                            reasonDialog.setDialogTitle("请选择删除的原因")
                            reasonDialog.show()
                        }
                    }
                    // Closes the menu after any choice, including after a follow-up dialog has
                    // been shown.
                    dialog.dismiss()
                })
                dialog.show()
            }
        }
        holder.admire.text = CountFormatter.formatCountString(item.model.admires)
        holder.admire.isSelected = item.model.admired == 1
        // A ctime that isn't a valid Long, such as an empty string, falls back to 0L.
        holder.ctime.text = DateFormatter.formatRelative(item.model.ctime.toLongOrNull() ?: 0L)
        holder.admire.setOnClickListener(AdmireClickListener(holder, item))
    }

    /**
     * The call is picked by the state before the toggle: admired 0 calls loadPost, anything else
     * calls updatePost. Then 1 - admired maps 0 to 1 and 1 to 0, and the label is redrawn from
     * model.admires, which this method does not change.
     */
    private fun handleAdmire(viewHolder: ReplyViewHolder, model: ReplyToMeModel, viewModel: PostDetailViewModel) {
        if (model.admired == 0) {
            viewModel.loadPost(model.tid, model.pid)
        } else {
            viewModel.updatePost(model.tid, model.pid)
        }
        model.admired = 1 - model.admired
        viewHolder.admire.text = CountFormatter.formatCountString(model.admires)
        viewHolder.admire.isSelected = model.admired == 1
    }

    /**
     * Only the "admire" payload is handled; other payloads are ignored, and an empty list updates
     * nothing here.
     */
    override fun onBindViewHolderWithPayloads(holder: ReplyViewHolder, item: ReplyWithUsers, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload == "admire") {
                holder.admire.text = CountFormatter.formatCountString(item.model.admires)
                holder.admire.isSelected = item.model.admired == 1
            }
        }
    }

    class ReplyViewHolder(view: View) : AnnotatedViewHolder(view) {
        @ResourceName("reply_head_view")
        lateinit var headViewReplyHeadView: CIReplyHeadView

        @ResourceName("content")
        lateinit var content: RichTextView

        @ResourceName("action")
        lateinit var action: TextView

        @ResourceName("c_time")
        lateinit var ctime: TextView

        @ResourceName("c_admire")
        lateinit var admire: TextView

        /**
         * This block reads action, so the lateinit fields must already be assigned when the
         * subclass initializer runs; otherwise the access throws
         * UninitializedPropertyAccessException.
         */
        init {
            ViewUtils.expandClickArea(
                action,
                DensityUtils.dp2px(10.0F),
                DensityUtils.dp2px(5.0F),
                DensityUtils.dp2px(10.0F),
                DensityUtils.dp2px(10.0F)
            )
        }

    }

    /**
     * Nested rather than inner, so it holds only the item; the view's context must be a
     * FragmentActivity, or the casts below throw ClassCastException.
     */
    class ReplyClickListener internal constructor(private val item: ReplyWithUsers) : View.OnClickListener {

        override fun onClick(view: View) {
            LoginUtils.loginWithSuccess(view.context) {
                // A reply of type "1" only shows a tip; the labeled return leaves the login
                // callback, not onClick.
                if (item.model.type == "1") {
                    TipsUtils.show(view.context, "此回复已被删除")
                    return@loginWithSuccess
                }
                // The composer opens only when the blocked dialog was not shown; the title prefix
                // falls back to an empty nick when user is null.
                if (!CommunityBlockedDialog.showIfBlocked(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                    SendTopicDialogActivity.launch(view.context as FragmentActivity, item.model.tid, null, null, item.model.pid, "回复" + (item.user?.nick ?: ""), 0, 0x07, 0)
                }
            }
        }
    }

    /**
     * Inner so it can reach handleAdmire and detailViewModel from the enclosing provider.
     */
    internal inner class AdmireClickListener constructor(private val holder: ReplyViewHolder, private val item: ReplyWithUsers) : View.OnClickListener {

        override fun onClick(view: View) {
            LoginUtils.loginWithSuccess(holder.admire.context) { handleAdmire(holder, item.model, detailViewModel) }
        }
    }
}
