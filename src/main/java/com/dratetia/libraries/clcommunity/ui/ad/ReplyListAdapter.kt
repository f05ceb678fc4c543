/*
 * Binds each row of a reply list from one ReplyUser: content, the delete or manage action, the
 * answer tags and adopt button, the like count, the author header and the time. The three
 * ViewModels come from the host activity, so the row's actions work on the same instances as the
 * rest of that activity. Row taps go through ReplyClickListener, and action taps open a menu that
 * ends in deletePost or scorePost. Adopt and like taps call into the post-detail ViewModel, and
 * payload updates only redraw the content.
 */
package com.dratetia.libraries.clcommunity.ui.ad

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUser
import com.dratetia.libraries.clcommunity.ui.detail.question.ReplyContentRenderer
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.PostDetailViewModel as PostDetailReplyViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ReplyForumViewModel as ReplyForumListViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.PostMenus
import com.dratetia.libraries.clcommunity.util.TimeFormatter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.libraries.clcommunity.utils.reply.ReplyUserHeadView
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.NumberUtils
import com.dratetia.support.clutils.util.ViewUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import account.AccountHelper

class ReplyListAdapter(fragment: FragmentActivity) : ItemViewBinder<ReplyUser, ReplyListAdapter.ReplyViewHolder>() {

    /**
     * ViewModelProviders.of(activity) returns the same instance to every caller asking for that
     * class within this activity.
     */
    private val forumViewModel = ViewModelProviders.of(fragment).get(ReplyForumListViewModel::class.java)
    private val replyViewModel = ViewModelProviders.of(fragment).get(PostDetailReplyViewModel::class.java)
    private val manageViewModel = ViewModelProviders.of(fragment).get(TopicManageViewModel::class.java)

    init {
        val courierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyViewHolder {
        return ReplyViewHolder(inflater.inflate(R.layout.clcom_reply_list_item_layout, parent, false))
    }

    /**
     * Each bind sets the visibility and listener of every element in every branch, because holders
     * are reused and would otherwise keep state from an earlier reply.
     */
    override fun onBindViewHolder2(holder: ReplyViewHolder, reply: ReplyUser) {
        renderContent(reply, holder)

        // A new listener is set on each bind, so the captured reply is always the one now shown.
        holder.itemView.setOnClickListener(ReplyClickListener(reply))

        //处理删除按钮,title为空则不可见,反之为可见
        holder.action.text = if (reply.model.type == "1") {
            holder.action.visibility = View.GONE
            ""
        } else if (reply.model.uid == AccountHelper.getUid(holder.itemView.context)) {
            holder.action.visibility = View.VISIBLE
            "删除"
        } else if (ForumPermission.isCurrentUserModerator(holder.itemView.context)) {
            holder.action.visibility = View.VISIBLE
            "管理"
        } else {
            holder.action.visibility = View.GONE
            ""
        }

        // The same menu opens whatever the label is; which path runs is decided again when an item
        // is tapped, using the uid from UserInfoPrefs.
        holder.action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LoginHelper.login(v.context, object : LoginHelper.LoginCallback {
                    override fun onSuccess() {
                        // The tapped entry is matched by its id, not its position, so only the
                        // entry with id 1 leads anywhere.
                        val b = PostMenus.createMenu(v.context, 0)
                        b.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                            override fun onItemClick(position: Int) {

                                val menuId = b.getItemIdAt(position)
                                if (menuId == 1) {
                                    // For the user's own reply, a confirmation dialog comes first,
                                    // then deletePost with the thread and reply ids; the negative
                                    // button only closes the dialog.
                                    if (reply.model.uid == UserInfoPrefs.getUid(v.context)) {
                                        DialogFactory.createBuilder(v.context)
                                                .setTitle("确定删除吗？")
                                                .setNegativeButton("取消", null)
                                                .setPositiveButton("确定"
                                                ) { _, _ ->
                                                    manageViewModel.deletePost(
                                                            reply.model.tid,
                                                            reply.model.pid
                                                    )
                                                }
                                                .show()
                                    } else {
                                        // For someone else's reply, a second menu asks for a
                                        // reason, and the text of the chosen item goes to
                                        // scorePost together with 0.
                                        val bReasonMenu = PostMenus.createReportReasonMenu(v.context)
                                        bReasonMenu.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                                            override fun onItemClick(position: Int) {
                                                val s = bReasonMenu.getItemText(position)
                                                manageViewModel.scorePost(
                                                        reply.model.tid, reply.model.pid,
                                                        0, s
                                                )
                                                bReasonMenu.dismiss()
                                            }
                                        })
                                        bReasonMenu.setDialogTitle("请选择删除的原因")
                                        bReasonMenu.show()
                                    }
                                }
                                // The menu is dismissed after every selection, including ids that
                                // do nothing else.
                                b.dismiss()
                            }
                        })
                        b.show()
                    }
                })
            }
        })

        // 采纳
        val replyFormViewModel = forumViewModel.replyForum.value
        // Bit test on forumType: 0x101 (257) and 0x100 gives 256, so the tags and adopt apply;
        // 0xFF (255) gives 0, and the else branch hides all four.
        if (replyFormViewModel != null && (replyFormViewModel.forumType and 0x100) == 256) {
            val replyForum = forumViewModel.replyForum.value
            val replyForum2 = forumViewModel.replyForum.value
            // Adopt is shown only when the current uid equals forumUid and isGoodAnswer is false.
            if ((replyForum?.forumUid == AccountHelper.getUid(holder.contextOf())
                            && replyForum2 != null && replyForum2.isGoodAnswer!!.not())) {
                holder.adopt.visibility = View.VISIBLE
            } else {
                holder.adopt.visibility = View.GONE
            }

            // The listener is set even while adopt is hidden; a tap calls loadAuthor with this
            // reply's ids.
            holder.adopt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    replyViewModel.loadAuthor(reply.model.tid,reply.model.pid)
                }
            })

            // Each tag is shown only when its flag equals 1; any other value hides it.
            if (reply.model.good_answer == 1) {
                holder.tagGood.visibility = View.VISIBLE
            } else {
                holder.tagGood.visibility = View.GONE
            }
            if (reply.model.public_answer == 1) {
                holder.tagPublic.visibility = View.VISIBLE
            } else {
                holder.tagPublic.visibility = View.GONE
            }
            if (reply.model.official_answer == 1) {
                holder.tagRecommend.visibility = View.VISIBLE
            } else {
                holder.tagRecommend.visibility = View.GONE
            }
        } else {//隐藏 3个标签 合 采纳
            holder.tagGood.visibility = View.GONE
            holder.tagPublic.visibility = View.GONE
            holder.tagRecommend.visibility = View.GONE
            holder.adopt.visibility = View.GONE
        }

        //赞
        holder.admire.text = reply.model.admires
        // Selected only when admired is exactly 1.
        holder.admire.isSelected = reply.model.admired == 1
        holder.admire.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only 0 counts as not yet liked and goes to loadReply; every other value goes to
                // loadPost.
                if (reply.model.admired == 0) {
                    replyViewModel.loadReply(
                            reply.model.tid,
                            reply.model.pid
                    )
                } else {
                    replyViewModel.loadPost(
                            reply.model.tid,
                            reply.model.pid
                    )
                }
            }
        })

        holder.userHead.bind(reply.user, reply.model, reply.isAuth)

        // ctime is stored as text, so it is parsed to a long before TimeFormatter renders it as
        // relative time.
        holder.time.text = TimeFormatter.formatRelative(NumberUtils.parseLong(reply.model.ctime))
    }

    /**
     * TextUtils.isEmpty is true for null or empty content, which shows a fixed placeholder;
     * otherwise the renderer draws into content and also receives the holder.
     */
    private fun renderContent(reply: ReplyUser, holder: ReplyViewHolder) {
        if (TextUtils.isEmpty(reply.model.content)) {
            holder.content.text = "不支持的展示类型"
        } else {
            ReplyContentRenderer.bindReply(holder, holder.content, reply)
        }
    }

    /**
     * Both known payloads only redraw the content; other payloads are ignored, and the action,
     * tags and like count keep their last bound state.
     */
    override fun onBindViewHolderWithPayloads(
            holder: ReplyViewHolder, item: ReplyUser,
            payloads: List<Any>
    ) {
        for (payload in payloads) {
            if ("nick" == payload) {
                renderContent(item, holder)
            } else if ("delete" == payload) {
                renderContent(item, holder)
            }
        }
    }

    inner class ReplyViewHolder(view: View) : AnnotatedViewHolder(view) {
        /**
         * content and action are filled by the AnnotatedViewHolder base from these resource names;
         * the init block reads action, so the base constructor must have assigned it.
         */
        @ResourceName("content")
        lateinit var content: RichTextView

        @ResourceName("action")
        lateinit var action: TextView
        /**
         * The remaining views are looked up by id once, when the holder is created, not on each
         * bind.
         */
        val tagGood: ImageView = itemView.findViewById(R.id.ivTagGood)
        val tagPublic: ImageView = itemView.findViewById(R.id.ivTagPublic)
        val tagRecommend: ImageView = itemView.findViewById(R.id.ivTagRecommend)
        val userHead: ReplyUserHeadView = itemView.findViewById(R.id.replyUserHead)
        val adopt: TextView = itemView.findViewById(R.id.tvAdopt)
        val admire: TextView = itemView.findViewById(R.id.tvAdmire)
        val time: TextView = itemView.findViewById(R.id.tvTime)

        /**
         * Enlarges the action's touch area by 10, 5, 10 and 10 dp, converted to pixels.
         */
        init {
            ViewUtils.expandClickArea(
                action, DensityUtils.dp2px(10F), DensityUtils.dp2px(5F),
                DensityUtils.dp2px(10F), DensityUtils.dp2px(10F))
        }
    }


}
