/*
 * Opens a share panel for a CarCenterItem through ShareManager and reports progress on a
 * TipsDialog. The listener shows loading, failure and success messages and does nothing on cancel.
 * The share callback reacts only to the download channel: it runs postInvoke and logs a tracking
 * event. share binds a new EvaluationShareProvider on each call, then calls share() with no
 * platform chosen.
 */
package cn.branonex.newenergycar.ui.lab.utils

import android.app.Activity
import android.content.Context
import cn.branonex.newenergycar.model.lab.CarCenterItem
import cn.branonex.newenergycar.common.share.ShareManager
import cn.branonex.newenergycar.ui.main.searchtags.EvaluationShareProvider
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.clshare.share.ShareParams
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.libraries.clui.tips.dialog.TipsDialog

class LabShareHelper(val ctx: Context, postInvoke: () -> Unit) {
    /**
     * ctx must be an Activity or this cast throws when the helper is built.
     */
    private val shareManager = ShareManager(ctx as Activity)
    private val toast = TipsDialog(ctx)

    init {
        shareManager.setListener(object : ShareTarget.ShareListener {
            override fun onStart(channel: SharePlatform) {
                toast.showLoading("准备分享..")
            }

            override fun onFailure(channel: SharePlatform) {
                toast.showFailure("分享失败")
            }

            override fun onSuccess(channel: SharePlatform) {
                toast.showSuccess("分享成功")
            }

            // Cancel is ignored, so this listener does not close the dialog.
            override fun onCancel(channel: SharePlatform) {
            }
        })
        shareManager.setShareCallback(object : ShareManager.ShareCallback {
            override fun onShare(it: Context?, channel: SharePlatform?, params: ShareParams?) {
                when (channel) {
                    // Only the download channel runs postInvoke; a null channel or any other
                    // channel falls through to the empty branch.
                    SharePlatform.TYPE_DOWNLOAD -> {
                        postInvoke.invoke()
                        ctx.trackEvent("310_evaluating_car", "分享渠道_海报")
                    }
                    else -> {}
                }
            }
        })
    }

    fun share(value: CarCenterItem, id: String) {
        shareManager.bindContent(EvaluationShareProvider(ctx, value, id))
        shareManager.share()
    }

}
