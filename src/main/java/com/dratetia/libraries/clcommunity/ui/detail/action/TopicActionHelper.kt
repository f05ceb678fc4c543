/*
 * Turns a topic's share sheet into both an external share and an entry point for report, delete,
 * edit and favorite actions. Both public entry points set new share data and then call
 * setupShareListeners. That method installs an interceptor and a listener bound to the given
 * topic, then opens the sheet. The interceptor chooses per platform whether to handle the tap
 * itself or let the controller continue. The listener drives one loading dialog through start,
 * failure, success and cancel. Edit and delete requests are passed to the activity-scoped
 * TopicManageViewModel.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.clshare.share.ShareParams
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget.ShareListener
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.share.ShareController
import com.dratetia.libraries.clcommunity.share.ShareHandlerFactory
import com.dratetia.libraries.clcommunity.share.TopicShareHelper
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.util.ReportHelper
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog

class TopicActionHelper(val activity: FragmentActivity) {

    /**
     * The controller is built on the first share call, because shareModel delegates to this lazy.
     * Later calls reuse the same instance and replace its data, interceptor and listener.
     */
    private val shareLazy = lazy { ShareController(activity, ShareParams.SHARE_TYPE_TOPIC) }
    private val shareModel by shareLazy
    private val loadingTips = TipsDialog(activity)
    private val reporter = ReportHelper(activity)
    /**
     * Obtained through ViewModelProviders.of(activity), so any caller using the same activity gets
     * this same TopicManageViewModel instance.
     */
    private val viewModel = ViewModelProviders.of(activity)[TopicManageViewModel::class.java]

    /**
     * A null model does nothing, and no sheet is shown.
     */
    fun shareTopic(model: ForumTopicModel?, shareConfig: ShareConfigurationModel?) {
        if (model != null) {
            shareModel.setShareData(TopicShareHelper(model, model.forum_name, activity, shareConfig))
            setupShareListeners(model)
        }
    }

    /**
     * Differs from shareTopic only in calling setRestricted(true) on the helper before handing it
     * to the controller.
     */
    fun shareTopicWithFlag(model: ForumTopicModel?, shareConfig: ShareConfigurationModel?) {
        if (model != null) {
            val shareHelper = TopicShareHelper(model, model.forum_name, activity, shareConfig)
            shareHelper.setRestricted(true)
            shareModel.setShareData(shareHelper)
            setupShareListeners(model)
        }
    }

    /**
     * Both entry points call this after setShareData. It ends with show(), so the interceptor and
     * listener are in place before the sheet opens.
     */
    private fun setupShareListeners(model: ForumTopicModel) {
        model.run {
            shareModel.setInterceptor(object : ShareController.ShareInterceptor {
                // Branches that handle the action themselves return true. Every other path logs a
                // share event and returns false.
                override fun intercept(context: Context?, platform: SharePlatform?, shareParams: ShareParams?): Boolean {
                    when (platform) {
                        SharePlatform.TYPE_WEIXIN, SharePlatform.TYPE_WEIXIN_CIRCLE, SharePlatform.TYPE_QQ, SharePlatform.TYPE_SINA, SharePlatform.TYPE_COPY_LINK -> {
                            // A topic under review shows its review tip instead of being shared externally
                            val isReviewing = reviewing?.isReviewing
                            val reviewingShareTips = reviewing?.reviewingShareTips
                            // Sharing is blocked only when the flag is exactly "1" and the tip is
                            // non-blank. For example, a flag of "1" with an empty tip falls
                            // through and shares normally.
                            if (isReviewing == "1" && !reviewingShareTips.isNullOrBlank()) {
                                TipsUtils.show(activity, reviewingShareTips)
                                return true
                            }
                        }
                        else -> {
                        }
                    }
                    // Reached by unblocked external platforms and by all other platforms. Favorite
                    // only logs its own event here, then also reaches the share log below and
                    // returns false.
                    when (platform) {
                        SharePlatform.TYPE_REPORT -> {
                            // Only the topic id is passed; the other arguments are null and -1.
                            reporter.showReportDialog(null, tid, null, -1)
                            return true
                        }
                        SharePlatform.TYPE_DELETE -> {
                            showDeleteDialog(activity, tid)
                            EventTracker.logEvent(context, "390_ContentDetail", "删除")
                            return true
                        }
                        SharePlatform.TYPE_EDIT -> {
                            viewModel.loadTopic(tid)
                            EventTracker.logEvent(context, "390_ContentDetail", "编辑")
                            return true
                        }
                        SharePlatform.TYPE_FAVORITE ->{
                            EventTracker.logEvent(context, "390_ContentDetail", "收藏")
                        }
                        else -> {
                        }
                    }
                    // Logged for every platform that gets this far, including favorite.
                    EventTracker.logEvent(context,"390_ContentDetail","分享")
                    return false
                }
            })
            shareModel.setShareListener(object : ShareListener {
                override fun onStart(channel: SharePlatform) {
                    if (channel == SharePlatform.TYPE_FAVORITE) {
                        // is_favorited still holds the pre-tap state here, so 0 means this tap is
                        // adding a favorite.
                        if (model.is_favorited == 0) {
                            loadingTips.showLoading("正在收藏")
                        } else {
                            loadingTips.showLoading("正在取消收藏")
                        }
                    } else {
                        loadingTips.showLoading("准备分享..")
                    }
                }

                // Uses the same pre-tap is_favorited reading as onStart, because the value is
                // flipped only on success.
                override fun onFailure(channel: SharePlatform) {
                    if (channel == SharePlatform.TYPE_FAVORITE) {
                        if (model.is_favorited == 0) {
                            loadingTips.showFailure("收藏失败")
                        } else {
                            loadingTips.showFailure("取消收藏失败")
                        }
                    } else {
                        loadingTips.showFailure("分享失败")
                    }
                }

                override fun onSuccess(channel: SharePlatform) {
                    if (channel == SharePlatform.TYPE_FAVORITE) {
                        // Toggle the favorite state
                        model.is_favorited = 1 - model.is_favorited
                        if (model.is_favorited == 0) {
                            loadingTips.showSuccess("取消收藏成功")
                        } else {
                            loadingTips.showSuccess("收藏成功")
                        }
                    } else {
                        loadingTips.showSuccess("分享成功")
                        // Only non-favorite successes award points, keyed by the topic share type
                        // and tid.
                        ShareHandlerFactory.addIntegralPoints(ShareParams.SHARE_TYPE_TOPIC, 0, tid, null)
                        EventTracker.logEvent(activity,"390_ContentDetail","分享成功次数")
                    }
                }

                override fun onCancel(channel: SharePlatform) {
                    // Any cancel, whether favorite or share, just closes the loading dialog
                    // without a message.
                    loadingTips.cancel()
                }
            })
            shareModel.show()
        }
    }

    /**
     * The positive button only dismisses the dialog; the delete action sits on the negative
     * button.
     */
    private fun showDeleteDialog(context: Context, tid: String) {
        val dialog = AlertDialog.Builder(context)
                .setMessage("删除贴子后不可恢复!")
                .setCancelable(true)
                .setPositiveButton("考虑一下") { di, _ ->
                    di.cancel()
                }
                .setNegativeButton("删除") { di, i ->
                    di.cancel()
                    // The dialog is cancelled first, then deletion is requested through sortTopic
                    // with tid, null and 0.
                    viewModel.sortTopic(tid, null, 0)
                }
                .create()
        dialog.show()
    }
}
