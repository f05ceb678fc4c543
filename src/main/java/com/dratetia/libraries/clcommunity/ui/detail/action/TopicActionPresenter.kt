/*
 * Turns a topic's permission flags into a menu of moderation actions, asks for confirmation and
 * sends the chosen action to TopicManageViewModel. The init block first registers observers that
 * show each request's progress in one shared TipsDialog, then builds the report-reason menu and
 * the main action menu. A successful result is handled by its type string: it may open the editor,
 * post DelTopicEvent, or merge the new flag bits into topicModel.type and post EditTypeEvent. The
 * action menu reads topicModel and userInfo, so refreshAndShow rebuilds it after either changes.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.event.DelTopicEvent
import com.dratetia.libraries.clcommunity.event.EditTypeEvent
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.ui.send.EditTopicFragment
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.PostMenus
import com.dratetia.libraries.clcommunity.util.letThree
import com.dratetia.libraries.clcommunity.widget.permission.AddAdmireDialog
import com.dratetia.libraries.clcommunity.widget.permission.LikeViewModel
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.clcommunity.model.BaseTopicModel
import com.branonex.libries.topic.SendActivity
import org.greenrobot.eventbus.EventBus

/**
 *
 * @Description   帖子操作。
 */
class TopicActionPresenter @JvmOverloads constructor(
    val fragment: Fragment,
    var topicModel: BaseTopicModel? = null
) {

    /**
     * Read once at construction, so it is null if the fragment has no activity then; every dialog
     * and menu built here uses this value.
     */
    private val context: Context? = fragment.activity

    /**
     * Scoped to the fragment; every action started by this presenter goes through this instance.
     */
    private val topicViewModel: TopicManageViewModel = ViewModelProviders.of(fragment)[TopicManageViewModel::class.java]
    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance; its
     * results are shown here but never finish the activity.
     */
    private val activityViewModel: TopicManageViewModel = ViewModelProviders.of(fragment.requireActivity())[TopicManageViewModel::class.java]
    private val permissionViewModel: LikeViewModel = ViewModelProviders.of(fragment)[LikeViewModel::class.java]

    /**
     * Built by showShareOptions and replaced only when the permission check passes; it stays null
     * until then.
     */
    private var dialog: ItemGridDialog? = null
    /**
     * Report-reason menu, created once by initShareDialog and reused for every report.
     */
    private var shareDialog: ItemGridDialog? = null

    /**
     * init builds the first menu before a caller can set this, so that menu sees a null userInfo;
     * call refreshAndShow after setting it.
     */
    var userInfo: UserInfo? = null

    init {
        // One tips dialog is shared by all observers, so a later status replaces the message of an
        // earlier one.
        val tips = TipsDialog(context)
        topicViewModel.status.observe(fragment, Observer {
            if (it == null) {
                return@Observer
            }
            when (it.status) {
                ViewState.Status.LOADING -> {
                    tips.showLoading(it.message)
                }
                ViewState.Status.FAILED -> {
                    tips.showFailure(it.message)
                }
                ViewState.Status.SUCCESS -> {
                    tips.showSuccess(it.message)
                }
                else -> {
                }
            }
        })

        permissionViewModel.getActionLiveData().observe(fragment, ChangeObserver {
            when (it) {
                is ListState.Error -> {
                    tips.showFailure(it.message)
                }
                ListState.Finished -> {
                    tips.showFailure("")
                }
                ListState.Idle -> {
                    tips.showLoading("")
                }
                ListState.Loading -> {
                    tips.showSuccess("")
                }
                else -> {
                }
            }
        })

        permissionViewModel.getLikeLiveData().observe(fragment, ChangeObserver {

        })

        // Results posted to the activity-scoped model, possibly by other fragments, are handled
        // like local ones except that a 1002 success does not close the screen.
        activityViewModel.pendingResult.observe(fragment, Observer {
            if (it == null) {
                return@Observer
            }
            when (it.action.networkState.status) {
                ViewState.Status.LOADING -> {
                    tips.showLoading(it.msg)
                }
                ViewState.Status.FAILED -> {
                    tips.showFailure(it.msg)
                }
                ViewState.Status.SUCCESS -> {
                    when (it.type) {
                        "1001" -> {
                            //修改帖子
                            tips.cancel()
                            editTopic()
                        }
                        "1002" -> {
                            tips.showSuccess(it.msg)
                            EventBus.getDefault().post(DelTopicEvent(it.action.tid))
                        }
                        "1003" -> {
                            tips.showSuccess(it.msg)
                        }
                        else -> {
                            tips.showSuccess(it.msg)
                            // A non-numeric type makes toInt throw here. A non-negative value sets
                            // bits and a negative one clears them: with type 8, "1" gives 8 or 1 =
                            // 9, and "-2" then gives 9 and -2 = 8.
                            val type = it.type.toInt()
                            val postType =
                                if (type >= 0) {
                                    (topicModel?.type ?: 0) or type
                                } else {
                                    (topicModel?.type
                                        ?: 0) and type
                                }
                            // The model is updated in place, so the bit checks in later menus and
                            // confirmations see the new flags without a reload.
                            topicModel?.type = postType
                            topicModel?.let { model ->
                                EventBus.getDefault().post(EditTypeEvent(model.tid, postType.toString(), type))
                            }
                        }
                    }
                }
                else -> {
                }
            }
        })


        // Handles results of requests started by this presenter. It matches the activity observer
        // above, except that a 1002 success also closes the activity.
        topicViewModel.pendingResult.observe(fragment, Observer {
            if (it == null) {
                return@Observer
            }
            when (it.action.networkState.status) {
                ViewState.Status.LOADING -> {
                    tips.showLoading(it.msg)
                }
                ViewState.Status.FAILED -> {
                    tips.showFailure(it.msg)
                }
                ViewState.Status.SUCCESS -> {
                    when (it.type) {
                        "1001" -> {
                            //修改帖子
                            tips.cancel()
                            editTopic()
                        }
                        "1002" -> {
                            tips.showSuccess(it.msg)
                            EventBus.getDefault().post(DelTopicEvent(it.action.tid))
                            // Closes the detail screen after DelTopicEvent has been posted, so
                            // listeners hear about the removal first.
                            fragment.activity?.finish()
                        }
                        "1003" -> {
                            tips.showSuccess(it.msg)
                        }
                        else -> {
                            tips.showSuccess(it.msg)
                            val type = it.type.toInt()
                            val postType =
                                if (type >= 0) {
                                    (topicModel?.type
                                        ?: 0) or type
                                } else {
                                    (topicModel?.type
                                        ?: 0) and type
                                }
                            topicModel?.type = postType
                            topicModel?.let { model ->
                                EventBus.getDefault().post(EditTypeEvent(model.tid, postType.toString(), type))
                            }
                        }
                    }
                }
                else -> {
                }
            }
        })

        // Observers are registered before any menu exists, so no result of an action started from
        // a menu can arrive unobserved.
        DetailViewBinder.bind(fragment)
        initShareDialog()
        loadTopicInfo()
    }

    /**
     * Rebuilds the menu from the current topicModel and userInfo before showing it; if the
     * permission check never passed, dialog is null and nothing is shown.
     */
    fun refreshAndShow() {
        loadTopicInfo()
        dialog?.show()
    }

    /**
     * id 4 skips the confirmation and opens the report-reason menu, but only while bit 4 of type
     * is clear. Every other id first shows a confirmation dialog and then picks a request from the
     * bits of type.
     */
    private fun showActionDialog(title: String, id: Int, type: Int) {
        if (id == 4) {//举报
            // Infix and binds tighter than <=, so this reads (type and 4) <= 0.
            if (type and 4 <= 0) {
                shareDialog?.let {
                    it.setType(1)
                    it.setTitle("")
                    it.show()
                }

            }
        } else {
            DialogFactory
                .createBuilder(context)
                .setTitle(title)
                .setNegativeButton("", null)
                .setPositiveButton("") { _, _ ->
                    when (id) {
                        1 -> {//推荐：查看或者取消
                            // Bit 1 set sends the moveTopic request (through reportTopic), and
                            // clear sends reportTopic with an expiry (through stickTopic).
                            if (type and 1 > 0) {
                                reportTopic()
                            } else {
                                stickTopic()
                            }
                        }
                        2 -> {//精华：查看或者取消
                            // Bit 8 set sends syncTopic and clear sends the view-model deleteTopic
                            // call.
                            if (type and 8 > 0) {
                                deleteTopic()
                            } else {
                                markEssence()
                            }
                        }
                        3 -> {//移动帖子
                            moveTopic()
                        }
                        7 -> {//锁帖:查看或者取消
                            // Bit 0x20 set sends lockTopic and clear sends setEssence.
                            if (type and 0x20 > 0) {
                                lockTopic()
                            } else {
                                cancelTop()
                            }
                        }
                    }
                }
                .create().show()
        }
    }

    private fun lockTopic() {
        topicModel?.let {
            topicViewModel.lockTopic(it.tid, "")
        }
    }

    private fun stickTopic() {
        // Current time in whole Unix seconds, passed as the expireIn value.
        val expireIn = (System.currentTimeMillis() / 1000).toString()
        topicModel?.let {
            topicViewModel.reportTopic(it.tid, null, expireIn)
        }
    }

    private fun deleteTopic() {
        topicModel?.let {
            topicViewModel.syncTopic(it.tid, null)
        }
    }

    private fun reportTopic() {
        topicModel?.let {
            topicViewModel.moveTopic(it.tid, null)
        }
    }

    /**
     * Opens the editor only for a ForumTopicModel; other BaseTopicModel types are ignored without
     * any message.
     */
    private fun editTopic() {
        topicModel?.let {
            if (it is ForumTopicModel) {
                val bundle = Bundle()
                bundle.putParcelable("tag_topic_model", it)
                // Topics whose art_source is 26 also pass an image limit of 50 to the editor.
                if (it.art_source == 26) {
                    bundle.putInt("tag_max_image", 50)
                }

                SendActivity.start(context, EditTopicFragment::class.java, bundle)
            }
        }
    }

    private fun initShareDialog() {
        shareDialog = PostMenus.createReportReasonMenu(context)
        shareDialog?.let {
            // The clicked reason text is sent with the topic id, then the menu closes even if
            // topicModel is null and nothing was sent.
            it.setOnItemClickListener(ItemGridDialog.OnItemClickListener { position ->

                val reason = it.getItemText(position)
                // Sends 1 only when the dialog's type is 2, else 0; showActionDialog calls
                // setType(1) before showing it.
                val type = if (it.type == 2) 1 else 0
                topicModel?.let { model ->
                    topicViewModel.sortTopic(model.tid, reason, type)
                }
                it.dismiss()
            })
        }
    }

    private fun markEssence() {
        topicModel?.let {
            topicViewModel.deleteTopic(it.tid, null)
        }
    }

    private fun cancelTop() {
        topicModel?.let {
            topicViewModel.setEssence(it.tid, "")
        }
    }

    private fun loadTopicInfo() {
        // Passes the context, topic id and type flags on to showShareOptions.
        letThree(context, topicModel?.tid, topicModel?.type) { mCtx, id, i ->
            showShareOptions(mCtx, id, i)
        }
    }

    private fun moveTopic() {
        topicModel?.let {
            topicViewModel.recommendTopic(it.tid, it.fid)
        }
    }

    private fun showShareOptions(mCtx: Context, id: String, i: Int) {
        // Only a result of 1 rebuilds the menu; any other result keeps the previous dialog and
        // attaches a fresh listener to it.
        var type = ForumPermission.getPermissionByType(mCtx, i)

        if (type == 1) {
            var uid = userInfo?.uid

            // Current user's uid, ban flag and moderator status decide which items the menu holds.
            dialog = PostMenus.createTopicMenu(
                mCtx, uid, i,
                userInfo?.is_ban ?: 0,
                ForumPermission.isCurrentUserModerator(mCtx), 0
            )
        }
        dialog?.let {
            // Each rebuild replaces the listener, so the flags i captured here are the ones used
            // until the next refresh.
            it.setOnItemClickListener(ItemGridDialog.OnItemClickListener { position ->
                val itemId = it.getItemIdAt(position)
                when (itemId) {
                    9 -> {//编辑帖子
                        // Editing waits for a successful login; if login does not succeed, nothing
                        // happens.
                        LoginHelper.login(mCtx, object : LoginHelper.LoginCallback {
                            override fun onSuccess() {
                                editTopic()
                            }
                        })
                    }

                    1 -> {//推荐
                        if (i and 1 > 0) {
                            showActionDialog("", itemId, i)
                        } else {
                            showActionDialog("", itemId, i)
                        }
                    }
                    2 -> {//精华
                        if (i and 8 > 0) {
                            showActionDialog("", itemId, i)
                        } else {
                            showActionDialog("", itemId, i)
                        }
                    }
                    4 -> {//举报
                        // Items with id 4 do nothing once bit 4 is set, and showActionDialog
                        // checks the same bit again.
                        if (i and 4 <= 0) {
                            showActionDialog(String.format("", ""), itemId, i)
                        }
                    }
                    3 -> {//版块移动
                        showActionDialog("", itemId, i)

                    }

                    7 -> {//锁帖
                        if (i and 0x20 > 0) {
                            showActionDialog(String.format("", ""), itemId, i)
                        } else {
                            showActionDialog(String.format("", ""), itemId, i)
                        }
                    }

                    6 -> {//分类
                        // Passes the topic id captured when the menu was built, not a newer
                        // topicModel.
                        ForumClassifyActivity.startWithTid(mCtx, id)
                    }
                    11 -> {//赞赏
                        // Built with requireContext, which throws if the fragment is detached when
                        // the item is tapped.
                        val dialog = AddAdmireDialog(fragment.requireContext())
                        dialog.showForFragment(topicModel?.tid, null, fragment)
                    }
                }
                // Closes the menu for every item, including unknown ids, right after the handler
                // runs.
                it.dismiss()
            })
        }

    }

}
