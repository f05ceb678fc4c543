/*
 * Binds ActionModel rows that show an admire count, a relative time and, for some actions, a
 * delete entry. Both constructors get the same two view models scoped to the given fragment or
 * activity, so rows share them with other code using that scope. onBindViewHolder2 fills the row
 * and attaches an ActionClickListener to the admire view. After login, that listener comes back
 * through AdmireAction to toggleAdmire, which calls the reply view model and redraws the count.
 * The delete entry opens a chain of dialogs that ends in a call on the post action view model.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.PostDetailViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.ReplyViewModel
import com.dratetia.libraries.clinfo.utils.CountFormatter
import com.dratetia.libraries.clinfo.utils.DateFormatter
import com.dratetia.libraries.clinfo.utils.DeleteDialogs
import com.dratetia.libraries.clinfo.utils.ReasonDialogs
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils
import account.AccountHelper

class ActionProvider2 : ItemViewBinder<ActionModel, ActionProvider2.ActionViewHolder> {

    /**
     * Receives the deleteReply and postReply calls from the delete dialogs; it is set once, by
     * whichever constructor runs.
     */
    private var actionViewModel: PostActionViewModel
    /**
     * Internal so that AdmireAction can read it and pass it to toggleAdmire.
     */
    internal val replyViewModel: ReplyViewModel

    constructor(fragment: Fragment) {
        actionViewModel = ViewModelProviders.of(fragment).get(PostActionViewModel::class.java)
        replyViewModel = ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)
    }

    constructor(fragment: FragmentActivity) {
        actionViewModel = ViewModelProviders.of(fragment).get(PostActionViewModel::class.java)
        replyViewModel = ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ActionViewHolder {
        return ActionViewHolder(inflater.inflate(R.layout.clinfo_topic_aciton_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: ActionViewHolder, item: ActionModel) {
        holder.nameView.text = item.name

        val model = item.model
        // A row without a model shows a zero count, an unselected admire view and an empty time,
        // so a recycled holder keeps nothing from its previous row.
        if (model == null) {
            holder.admireView.text = "0"
            holder.admireView.isSelected = false
            holder.timeView.text = ""
        } else {
            holder.admireView.text = CountFormatter.formatCountString(model.admires)

            holder.admireView.isSelected = model.admired == 1
            // ctime is a string, and a value that does not parse as a long, such as "abc", is
            // passed to the formatter as 0L.
            holder.timeView.text = DateFormatter.formatRelative(model.ctime.toLongOrNull() ?: 0L)
        }
        // Actions 1 and 2 show the name view as a delete entry
        when (item.action) {
            1, 2 -> {
                holder.nameView.visibility = View.VISIBLE
                bindDeleteAction(holder, item)
            }
            else -> holder.nameView.visibility = View.GONE
        }

        // The four dp amounts are converted to pixels for the screen density before the name
        // view's touch area is widened.
        ViewUtils.expandClickArea(holder.nameView, DensityUtils.dp2px(10f), DensityUtils.dp2px(5f),
                DensityUtils.dp2px(10f), DensityUtils.dp2px(10f))
        // A new listener is set on every bind so it captures this holder and item, and taps never
        // act on the row the holder showed before.
        holder.admireView.setOnClickListener(ActionClickListener(this, holder, item))
    }

    /**
     * Works on the model passed in, which AdmireAction takes from the row's ActionModel, so the
     * flipped flag stays in the list data and later payload binds read it. Example: with admired 0
     * it calls loadPost(tid, pid), the flag becomes 1 and the admire view is selected; a second
     * tap calls updatePost and the flag returns to 0. The count text is redrawn from admires,
     * which this method does not change.
     */
    internal fun toggleAdmire(holder: ActionViewHolder, model: ReplyToMeModel, viewModel: PostDetailViewModel) {
        if (model.admired == 0) {
            viewModel.loadPost(model.tid, model.pid)
        } else {
            viewModel.updatePost(model.tid, model.pid)
        }
        // Flip the admired flag between 0 and 1
        model.admired = 1 - model.admired
        holder.admireView.text = CountFormatter.formatCountString(model.admires)

        holder.admireView.isSelected = model.admired == 1
    }


    /**
     * Every step below runs only after login succeeds, and each dialog is built from the tapped
     * view's context.
     */
    private fun bindDeleteAction(holder: ActionViewHolder, item: ActionModel) {
        holder.nameView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LoginUtils.loginWithSuccess(v.context) {

                    val actionDialog = ReasonDialogs.createDeleteReplyDialog(v.context, 0)
                    actionDialog.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // Only the item with id 1 leads toward deletion; any other item just
                            // closes the dialog through the dismiss below.
                            if (actionDialog.getItemIdAt(position) == 1) {
                                // Own reply: confirm and delete; otherwise ask for a reason first
                                if (item.uid == AccountHelper.getUid(v.context)) {
                                    DialogFactory.createBuilder(v.context)
                                            .setTitle("确定删除吗？")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("确定") { _, _ ->
                                                actionViewModel.deleteReply(item.tid, item.pid)
                                            }
                                            .show()
                                } else {
                                    // For another user's reply, the text of the chosen reason is
                                    // sent with postReply together with a 0 argument, and the
                                    // reason dialog then closes.
                                    val reasonDialog = DeleteDialogs.createDeleteReasonDialog(v.context)
                                    reasonDialog.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                                        override fun onItemClick(position: Int) {
                                            val reason2 = reasonDialog.getItemText(position)
                                            actionViewModel.postReply(item.tid, item.pid, 0, reason2)
                                            reasonDialog.dismiss()
                                        }
                                    })
                                    reasonDialog.setDialogTitle("请选择删除的原因")
                                    reasonDialog.show()
                                }
                            }
                            // Runs for every item, so the first dialog closes whether or not a
                            // confirmation or reason dialog opened.
                            actionDialog.dismiss()
                        }
                    })
                    actionDialog.show()

                }
            }
        })
    }


    /**
     * Partial bind: only an "admire" payload redraws the count and selection; other payloads
     * change nothing, and when the model is null the old text stays.
     */
    override fun onBindViewHolderWithPayloads(holder: ActionViewHolder, item: ActionModel, payloads: MutableList<Any>) {
        for (payload in payloads) if (payload == "admire") {
            val model = item.model
            if (model != null) {
                holder.admireView.text = CountFormatter.formatCountString(model.admires)

                holder.admireView.isSelected = model.admired == 1
            }
        }
    }


    inner class ActionViewHolder(itemView: View?) : AnnotatedViewHolder(itemView) {
        @ResourceName("name")
        lateinit var nameView: TextView

        @ResourceName("admire")
        lateinit var admireView: TextView

        @ResourceName("ctime")
        lateinit var timeView: TextView
    }
}
