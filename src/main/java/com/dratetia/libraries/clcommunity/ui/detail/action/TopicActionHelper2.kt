/*
 * Builds the moderation menu for a single topic, asks the user to confirm the chosen action, sends
 * it through TopicManageViewModel and reports progress in one shared TipsDialog. The constructor
 * registers LiveData observers on the activity, builds the reason dialog and then loads the menu,
 * and show2 rebuilds and shows that menu. Menu clicks go through showConfirmDialog (or, for
 * deletion, through the reason dialog) to one of the private actions, each of which calls the view
 * model with the current topicModel's tid. Results arrive on pendingResult, which either opens the
 * editor, posts DelTopicEvent, or applies a type flag to topicModel and posts EditTypeEvent.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.event.DelTopicEvent
import com.dratetia.libraries.clcommunity.event.EditTypeEvent
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.ui.send.EditTopicFragment
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.PostMenus
import com.dratetia.libraries.clcommunity.util.LoginHelper.LoginCallback
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.letThree as showTopicMenu
import com.dratetia.libraries.clcommunity.widget.permission.AddAdmireDialog
import com.dratetia.libraries.clcommunity.widget.permission.LikeViewModel
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.clcommunity.model.BaseTopicModel
import com.branonex.libries.topic.SendActivity
import org.greenrobot.eventbus.EventBus

/**
 * topicModel is mutable and read at click time, so the actions always use whichever model is
 * assigned when they run.
 */
class TopicActionHelper2(fragment: FragmentActivity, currentTopicModel: BaseTopicModel?) {

    val activity: FragmentActivity = fragment
    var topicModel: BaseTopicModel? = currentTopicModel
    /**
     * This stays null, or keeps its last menu, when loadActionMenu's permission check fails; show2
     * then shows nothing or the older menu.
     */
    private var dialog: ItemGridDialog? = null
    private var reasonDialog: ItemGridDialog? = null
    /**
     * Both view models come from the same activity, so other screens of that activity share their
     * state and results.
     */
    private val viewModel: TopicManageViewModel = ViewModelProviders.of(fragment).get(TopicManageViewModel::class.java)
    private val permissionViewModel: LikeViewModel = ViewModelProviders.of(activity).get(LikeViewModel::class.java)

    init {
        // One TipsDialog receives the loading, success and failure messages from all three
        // observers, so a later message replaces an earlier one.
        val dialog = TipsDialog(activity)
        viewModel.status.observe(activity, TipsStateObserver(dialog))
        permissionViewModel.getLikeLiveData().observe(activity, ChangeObserver {

        })
        // Maps each ListState of the action stream to a failure, loading or success tip; states
        // not listed here are ignored.
        permissionViewModel.getActionLiveData().observe(activity, ChangeObserver { state ->

            if (state === ListState.Finished) {
                dialog.showFailure("暂无网络")
            } else if (state === ListState.Idle) {
                dialog.showLoading("正在加赞")
            } else if (state === ListState.Loading) {
                dialog.showSuccess("加赞成功")
            } else if (state is ListState.Error) {
                dialog.showFailure((state as ListState.Error).message)
            }


        })

        // A null wrapper is skipped; any status other than loading, failed or success leaves the
        // dialog as it is.
        viewModel.pendingResult.observe(activity, androidx.lifecycle.Observer { wrapper ->
            if (wrapper != null) {
                val state = wrapper.action.networkState

                when (state.status) {
                    ViewState.Status.LOADING -> dialog.showLoading(wrapper.msg)
                    ViewState.Status.FAILED -> dialog.showFailure(wrapper.msg)
                    ViewState.Status.SUCCESS -> {
                        // The types 1001, 1002 and 1003 return early, so they never reach the flag
                        // arithmetic below.
                        when (wrapper.type) {
                            "1001" -> {
                                // For 1001 the tip is closed instead of showing success, and the
                                // topic editor opens at once.
                                dialog.cancel()
                                editTopic()
                                return@Observer
                            }
                            "1002" -> {
                                dialog.showSuccess(wrapper.msg)
                                // DelTopicEvent carries the tid of the action result, not
                                // topicModel's tid.
                                val s = wrapper.action.tid
                                EventBus.getDefault().post(DelTopicEvent(s))
                                return@Observer
                            }
                            "1003" -> {
                                dialog.showSuccess(wrapper.msg)
                                return@Observer
                            }
                            else -> {
                            }
                        }
                        dialog.showSuccess(wrapper.msg)

                        // any other result type is a type flag to apply to the topic
                        val sort = Integer.parseInt(wrapper.type)
                        // Worked example: type 1 and sort 8 give 1 or 8 = 9; type 9 and sort -9
                        // give 9 and -9 = 1, because -9 has every bit set except bit 8. A wrapper
                        // type outside 1001 to 1003 must therefore be a decimal integer, or
                        // parseInt throws. If topicModel is null, the flag is computed from 0.
                        var type = if (topicModel == null) 0 else topicModel!!.type
                        type = if (sort >= 0) {
                            // add
                            type or sort
                        } else {
                            // remove
                            type and sort
                        }
                        topicModel?.type = type
                        // The event is posted only when a model exists, so other listeners get the
                        // new type as a string together with the raw sort value.
                        if (topicModel != null) {
                            EventBus.getDefault().post(EditTypeEvent(topicModel!!.tid, type.toString(), sort))
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        // Both dialogs are built after the observers are registered; the reason dialog has to
        // exist before any delete click reaches showConfirmDialog.
        initReasonDialog()
        loadActionMenu()
    }

    /**
     * The menu is rebuilt first so it reflects the current topicModel and the current permissions.
     */
    fun show2() {
        loadActionMenu()
        if (dialog != null) {
            dialog!!.show()
        }
    }

    private fun recommendTopic() {
        if (topicModel != null) {
            viewModel.recommendTopic(topicModel!!.tid, topicModel!!.fid)
        }
    }

    /**
     * Sends lockTopic with the fixed client-operation reason text.
     */
    private fun unlockTopicByClient() {
        if (topicModel != null) {
            viewModel.lockTopic(topicModel!!.tid, "客户端操作")
        }
    }

    /**
     * Passes the current Unix time in whole seconds as a string, for example 1700000000123 ms
     * becomes "1700000000".
     */
    private fun bumpTopic() {
        if (topicModel != null) {
            viewModel.reportTopic(topicModel!!.tid, null, (System.currentTimeMillis() / 1000).toString())
        }
    }

    private fun topTopic() {
        if (topicModel != null) {
            viewModel.syncTopic(topicModel!!.tid, null)
        }
    }

    private fun lockTopic() {
        if (topicModel != null) {
            viewModel.moveTopic(topicModel!!.tid, null)
        }
    }

    /**
     * Only a ForumTopicModel can be edited; any other BaseTopicModel, or null, is silently
     * ignored.
     */
    private fun editTopic() {
        val topicModel = topicModel as? ForumTopicModel
        if (topicModel != null) {
            val extras = Bundle()
            extras.putParcelable("tag_topic_model", topicModel)
            // A model whose art_source equals 26 also gets tag_max_image set to 50.
            if (topicModel.art_source == 26) {
                extras.putInt("tag_max_image", 50)
            }
            SendActivity.start(activity, EditTopicFragment::class.java, extras)
        }
    }

    /**
     * The listener reads reasonDialog.type at click time, so showConfirmDialog must set it before
     * showing the dialog.
     */
    private fun initReasonDialog() {
        reasonDialog = PostMenus.createReportReasonMenu(activity)
        if (reasonDialog != null) {
            reasonDialog!!.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val reason = reasonDialog!!.getItemText(position)
                    // Maps a dialog type of 2 to 1 and every other value to 0; the delete path
                    // sets type 1, so sortTopic gets 0.
                    val type = if (reasonDialog!!.type == 2) 1 else 0
                    if (topicModel != null) {
                        viewModel.sortTopic(topicModel!!.tid, reason, type)
                    }
                    reasonDialog!!.dismiss()
                }
            })
        }
    }

    /**
     * Calls deleteTopic with no reason.
     */
    private fun essenceTopic() {
        if (topicModel != null) {
            viewModel.deleteTopic(topicModel!!.tid, null)
        }
    }

    /**
     * Calls setEssence with the fixed client-operation reason text.
     */
    private fun lockTopicByClient() {
        if (topicModel != null) {
            viewModel.setEssence(topicModel!!.tid, "客户端操作")
        }
    }

    /**
     * tid and type are passed as null when there is no topic model; the lambda then works with the
     * tid and topicType values it receives.
     */
    private fun loadActionMenu() {
        showTopicMenu(activity, if (topicModel == null) null else topicModel!!.tid,
                if (topicModel == null) null else topicModel!!.type
        ) { activity, tid, topicType ->
            if (ForumPermission.getPermissionByType(activity, topicType) == 1) {
                dialog = PostMenus.createTopicMenu(activity, this@TopicActionHelper2.topicModel?.uid, topicType, 0, ForumPermission.isCurrentUserModerator(activity), 0)
            }

            // A local copy of dialog lets the listener dismiss the same instance even if dialog is
            // later reassigned.
            val menu = dialog
            menu?.setOnItemClickListener(object : ItemGridDialog.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Each id opens a confirmation whose text depends on whether the relevant flag
                    // bit is already set in topicType.
                    val itemId = menu.getItemIdAt(position)
                    // type flags: 1 pinned, 4 deleted, 8 essence, 0x20 locked
                    when (itemId) {
                        1 -> if ((topicType and 1) > 0) {
                            showConfirmDialog("确定取消置顶?", itemId, topicType)
                        } else {
                            showConfirmDialog("确定置顶?", itemId, topicType)
                        }
                        2 -> if ((topicType and 8) > 0) {
                            showConfirmDialog("确定取消加精?", itemId, topicType)
                        } else {
                            showConfirmDialog("确定加精?", itemId, topicType)
                        }
                        3 -> showConfirmDialog("确定推荐为车轮精选?", itemId, topicType)
                        // Delete is offered only when bit 4 is clear; for an already deleted topic
                        // the click just closes the menu.
                        4 -> if ((4 and topicType) <= 0) {
                            showConfirmDialog(String.format("确定删除此%s?", "话题"), itemId, topicType)
                        }
                        6 -> ForumClassifyActivity.startWithTid(activity, tid)
                        7 -> if ((topicType and 0x20) > 0) {
                            showConfirmDialog(String.format("确定取消锁定%s?", "话题"), itemId, topicType)
                        } else {
                            showConfirmDialog(String.format("确定锁定%s?", "话题"), itemId, topicType)
                        }
                        // Editing starts only after a successful login callback.
                        9 -> LoginHelper.login(activity, object : LoginCallback {
                            override fun onSuccess() {
                                editTopic()
                            }
                        })
                        // Uses the helper's current topicModel tid rather than the tid passed to
                        // the lambda.
                        11 -> AddAdmireDialog(this@TopicActionHelper2.activity).showForActivity(topicModel?.tid, null, this@TopicActionHelper2.activity)
                    }
                    // The menu closes after every click, including ids with no matching branch.
                    menu.dismiss()
                }
            })
        }
    }

    /**
     * opt is the menu item id and topicType is the type from when the menu was built, not the live
     * topicModel type.
     */
    private fun showConfirmDialog(title: String, opt: Int, topicType: Int) {
        // Deletion shows the reason list instead of a yes/no dialog and does nothing when bit 4 is
        // already set.
        if (opt == 4) {
            if ((topicType and 4) <= 0) {
                val reasonDialog = reasonDialog
                if (reasonDialog != null) {
                    reasonDialog.type = 1
                    reasonDialog.setTitle("请选择删除原因")
                    reasonDialog.show()
                }
            }
        } else {
            // Cancel does nothing; confirm chooses an action from opt and the same flag bit that
            // chose the title.
            DialogFactory.createBuilder(activity).setTitle(title).setNegativeButton("取消", null).setPositiveButton("确定") { dialog, which ->
                when (opt) {
                    1 -> if ((topicType and 1) > 0) {
                        lockTopic()
                    } else {
                        bumpTopic()
                    }
                    2 -> if ((topicType and 8) > 0) {
                        topTopic()
                    } else {
                        essenceTopic()
                    }
                    3 -> recommendTopic()
                    7 -> if ((topicType and 0x20) > 0) {
                        unlockTopicByClient()
                    } else {
                        lockTopicByClient()
                    }
                }
            }.create().show()
        }
    }

    /**
     * Forwards the status of each ViewState to the tips dialog, ignoring null values and unlisted
     * statuses.
     */
    internal class TipsStateObserver(private val tipsDialog: TipsDialog) : androidx.lifecycle.Observer<ViewState> {

        override fun onChanged(viewState: ViewState?) {
            if (viewState == null) {
                return
            }
            when (viewState.status) {
                ViewState.Status.LOADING -> tipsDialog.showLoading(viewState.message)
                ViewState.Status.FAILED -> tipsDialog.showFailure(viewState.message)
                ViewState.Status.SUCCESS -> tipsDialog.showSuccess(viewState.message)
                else -> {
                }
            }

        }
    }
}
