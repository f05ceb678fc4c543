/*
 * Shares the topic shown in a FragmentActivity, either straight to a Weixin target or through the
 * share dialog. Every public entry point goes through shareTopic, which takes the current detail
 * and post states from the activity-scoped DetailViewModel2 and works only with the detail info
 * and the post's topic. One ShareDialogController is created lazily and reused, while its share
 * data and listener are set again on each call. The listener reports progress through one
 * TipsDialog and, on success, either toggles the topic's favorite flag or requests integral
 * through the courier module.
 */
package com.dratetia.libraries.clinfo.ui.detail.share

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.clshare.share.ShareParams
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.libraries.clinfo.model.ShareConfigurationModel
import com.dratetia.libraries.clinfo.share.TopicShareInfo
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel2
import com.dratetia.libraries.clinfo.utils.FloorUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

/**
 * 话题分享助手
 *
 * @param fragment 持有该类的 activity
 */
class TopicShareHelper(val fragment: FragmentActivity) {

    init {
        // The instance is not kept; only the work its constructor does for the activity is used.
        FloorUtils(fragment)
    }

    private var tipsHelper = TipsDialog(fragment)
    private var viewModel: DetailViewModel2

    /**
     * Initialized only inside shareTopic, before any action that calls share or show runs, so
     * those calls never reach it uninitialized.
     */
    private lateinit var topicShareHelper: ShareDialogController

    init {
        // Scoped to the activity, so this reads the same DetailViewModel2 instance that other
        // components of that activity get.
        viewModel = ViewModelProviders.of(fragment)
            .get(DetailViewModel2::class.java)
    }

    fun shareToWeixinCircle(config: ShareConfigurationModel?) {
        shareTopic(config) {
            topicShareHelper.share(SharePlatform.TYPE_WEIXIN_CIRCLE)
        }
    }

    fun shareToWeixin(config: ShareConfigurationModel?) {
        shareTopic(config) {
            topicShareHelper.share(SharePlatform.TYPE_WEIXIN)
        }
    }

    fun shareDefault(config: ShareConfigurationModel?) {
        shareTopic(config) {
            topicShareHelper.show()
        }
    }

    private fun shareTopic(config: ShareConfigurationModel?, action: () -> Unit) {
        // Takes the values current at call time, so a share reflects whatever state has loaded so
        // far.
        val detailState = viewModel.detailState.value
        val postState = viewModel.postState.value
        val info = detailState?.info
        val topic = postState?.model?.topic
        NullSafeUtils.letIfNotNull(info, topic) { safeInfo, safeTopic ->
            if (!::topicShareHelper.isInitialized) {
                topicShareHelper = ShareDialogController(fragment, ShareParams.SHARE_TYPE_TOPIC)
                topicShareHelper.setCallback { _, _, _ -> false }
            }
            // Set on every call so the reused controller carries this call's info, topic and
            // config.
            topicShareHelper.setShareData(TopicShareInfo(safeInfo, safeTopic, config))
            // A new listener is set on each call and is bound to this call's topic.
            topicShareHelper.setListener(object : ShareTarget.ShareListener {
                override fun onStart(channel: SharePlatform) {
                    tipsHelper.showLoading("准备分享..")
                }

                override fun onFailure(channel: SharePlatform) {
                    tipsHelper.showFailure("分享失败")
                }

                override fun onSuccess(channel: SharePlatform) {
                    if (channel == SharePlatform.TYPE_FAVORITE) {
                        // Toggles between 0 and 1 (0 gives 1, 1 gives 0), and the message below is
                        // chosen from the new value.
                        safeTopic.is_favorited = 1 - safeTopic.is_favorited
                        if (safeTopic.is_favorited == 0) {
                            tipsHelper.showSuccess("取消收藏成功")
                        } else {
                            tipsHelper.showSuccess("收藏成功")
                        }
                    } else {
                        tipsHelper.showSuccess("分享成功")
                        // Only successes on channels other than favorite reach this; if the module
                        // is absent, the safe call skips the request.
                        CourierManager.getInstance().getModule(AppCourierClient::class.java)
                            ?.addIntegral(
                                ShareParams.SHARE_TYPE_TOPIC.type,
                                0,
                                safeTopic.tid,
                                null
                            )
                    }
                }

                override fun onCancel(channel: SharePlatform) {
                    tipsHelper.cancel()
                }
            })
            // Runs last so the share or dialog uses the data and listener set just above.
            action.invoke()
        }
    }
}
