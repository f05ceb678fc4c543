/*
 * Binds ReplyAction items to rows holding a single TextView that shows the action name. The bind
 * step reads reply.action and either hides the row or attaches a click handler to the name. The
 * handler goes through LoginHelper.login and, only on success, builds a grid menu of post
 * operations. Menu choices go to a TopicManageViewModel scoped to the fragment: delete, report
 * with a reason, pin, or open an AddAdmireDialog. The row background also switches to a highlight
 * colour when the reply is the user's own quote.
 */
package com.dratetia.libraries.clcommunity.ui.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyAction
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.PostMenus
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.libraries.clcommunity.widget.permission.AddAdmireDialog
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils

/**
 * The fragment is used twice: as the ViewModel scope and as the host passed to
 * AddAdmireDialog.showForFragment.
 */
open class TopicActionAdapter(val fragment: Fragment) :
        ItemViewBinder<ReplyAction, TopicActionAdapter.TopicActionViewHolder>() {

    /**
     * Scoped to the fragment, so rows share its TopicManageViewModel. The fragment must already
     * be attached when the adapter is built.
     */
    private val viewModel = ViewModelProviders.of(fragment).get(TopicManageViewModel::class.java)

    class TopicActionViewHolder(view: View?) : AnnotatedViewHolder(view) {
        // The lateinit field carries @ResourceName "name"; reading it before it is assigned throws
        // UninitializedPropertyAccessException.
        @ResourceName(value = "name")
        lateinit var nameView: TextView
    }

    /**
     * Each call replaces the listener on nameView, so a recycled holder ends up with the menu for
     * the reply it is bound to now. Permission flags are read at click time, not at bind time.
     */
    private fun bindTopicMenu(holder: TopicActionViewHolder, reply: ReplyAction) {
        holder.nameView.setOnClickListener {
            LoginHelper.login(it.context, object : LoginHelper.LoginCallback {
                override fun onSuccess() {
                    // Only the exact value 1 counts as a featured post; any other value gives
                    // false.
                    val isWonder = reply.model.is_wonder == 1
                    // Despite its name, this flag holds the moderator check for the reply's forum
                    // id, not an authorship check.
                    val isMine = ForumPermission.isModeratorOf(it.context, reply.fuid)
                    val menu = PostMenus.createPostMenu(it.context, isWonder, isMine)
                    menu.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // Dispatch goes by the menu item's id, not its position, so it does
                            // not depend on the order of menu items. Ids other than 1, 4 and 5 do
                            // nothing but still reach the dismiss below.
                            when (menu.getItemIdAt(position)) {
                                1 -> {
                                    // For id 1, the current user's own post gets a delete
                                    // confirmation. Anyone else's post, for example one reached as
                                    // a moderator, gets a reason picker instead.
                                    if (reply.model.uid == UserInfoPrefs.getUid(it.context)) {
                                        DialogFactory.createBuilder(it.context)
                                                .setTitle("确定删除吗？")
                                                .setNegativeButton("取消", null)
                                                .setPositiveButton("确定") { _, _ ->
                                                    viewModel.deletePost(
                                                            reply.model.tid,
                                                            reply.model.pid)
                                                }
                                                .show()
                                    } else {
                                        val reportMenu = PostMenus.createReportReasonMenu(it.context)
                                        // This lambda's position shadows the outer one and indexes
                                        // the reason menu, not the post menu.
                                        reportMenu.setOnItemClickListener { position ->
                                            val reason = reportMenu.getItemText(position)
                                            // The chosen reason text is sent with a score of 0 for
                                            // this topic id and post id.
                                            viewModel.scorePost(
                                                    reply.model.tid,
                                                    reply.model.pid,
                                                    0,
                                                    reason)
                                            reportMenu.dismiss()
                                        }
                                        reportMenu.setDialogTitle("请选择删除的原因")
                                        reportMenu.show()
                                    }
                                }
                                4 -> {
                                    viewModel.pinPost(
                                            reply.model.tid,
                                            reply.model.pid)
                                }
                                5 -> {
                                    // The dialog takes the holder's context, while the other
                                    // branches use the clicked view's context.
                                    val dialog = AddAdmireDialog(holder.contextOf())
                                    dialog.showForFragment(reply.model.tid,
                                            reply.model.pid,
                                            fragment)
                                }
                            }
                            // Runs after every branch, so the post menu closes even when the
                            // choice opens another dialog on top.
                            menu.dismiss()
                        }
                    })
                    menu.show()
                }
            })
        }
    }

    /**
     * Works like bindTopicMenu, but builds the menu with createEditMenu and also passes whether
     * the current user wrote the post. Menu creation can therefore differ for the author, while
     * the id handling below is the same.
     */
    private fun bindPostMenu(holder: TopicActionViewHolder, reply: ReplyAction) {
        holder.nameView.setOnClickListener {
            LoginHelper.login(it.context, object : LoginHelper.LoginCallback {
                override fun onSuccess() {
                    val isMine = reply.model.uid == UserInfoPrefs.getUid(it.context)
                    val isWonder = reply.model.is_wonder == 1
                    val isMaster = ForumPermission.isModeratorOf(it.context, reply.fuid)
                    val menu = PostMenus.createEditMenu(it.context, isMine, isWonder, isMaster)
                    menu.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            when (menu.getItemIdAt(position)) {
                                1 -> {
                                    // Authorship is checked again here, because id 1 can be chosen
                                    // by the author or by a moderator.
                                    if (reply.model.uid == UserInfoPrefs.getUid(it.context)) {
                                        DialogFactory.createBuilder(it.context)
                                                .setTitle("确定删除吗？")
                                                .setNegativeButton("取消", null)
                                                .setPositiveButton("确定") { _, _ ->
                                                    viewModel.deletePost(
                                                            reply.model.tid,
                                                            reply.model.pid
                                                    )
                                                }
                                                .show()
                                    } else {
                                        val reportMenu = PostMenus.createReportReasonMenu(it.context)
                                        reportMenu.setOnItemClickListener { position ->
                                            val reason = reportMenu.getItemText(position)
                                            viewModel.scorePost(
                                                    reply.model.tid,
                                                    reply.model.pid,
                                                    0,
                                                    reason)
                                            reportMenu.dismiss()
                                        }
                                        reportMenu.setDialogTitle("请选择删除的原因")
                                        reportMenu.show()
                                    }
                                }
                                4 -> {
                                    viewModel.pinPost(
                                            reply.model.tid,
                                            reply.model.pid)
                                }
                                5 -> {
                                    val dialog = AddAdmireDialog(holder.contextOf())
                                    dialog.showForFragment(reply.model.tid,
                                            reply.model.pid,
                                            fragment)
                                }
                            }
                            menu.dismiss()
                        }
                    })
                    menu.show()
                }
            })
        }
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params and the
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TopicActionViewHolder {
        return TopicActionViewHolder(inflater.inflate(R.layout.clcom_topic_aciton_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: TopicActionViewHolder, reply: ReplyAction) {
        holder.nameView.text = reply.name
        // Actions 1 and 2 get the topic menu and 5 gets the post menu. Any other value, for
        // example 3, hides the name. Because the view is GONE, a stale listener left from a
        // recycled bind cannot be clicked.
        when (reply.action) {
            1 -> {
                holder.nameView.visibility = View.VISIBLE
                bindTopicMenu(holder, reply)
            }
            2 -> {
                holder.nameView.visibility = View.VISIBLE
                bindTopicMenu(holder, reply)
            }
            5 -> {
                holder.nameView.visibility = View.VISIBLE
                bindPostMenu(holder, reply)
            }
            else -> {
                // 隐藏
                holder.nameView.visibility = View.GONE
            }
        }
        // Runs for every row, hidden or not. It grows the name's touch target by 10, 5, 10 and 10
        // dp through ViewUtils.
        ViewUtils.expandClickArea(
                holder.nameView,
                DensityUtils.dp2px(10f),
                DensityUtils.dp2px(5f),
                DensityUtils.dp2px(10f),
                DensityUtils.dp2px(10f))

        // Both cases are set on every bind, so a recycled row never keeps the quote highlight from
        // an earlier item.
        holder.itemView.apply {
            setBackgroundColor(context.resources.getColor(
                    if (reply.isMyQuote) R.color.clcom_quote_bg else R.color.clcom_white))
        }
    }
}
