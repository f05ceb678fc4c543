/*
 * Shares a wallet task through one panel that is built on the first call and reused afterwards.
 * Each call rebinds the task's content and replaces the listener. The listener reports the share
 * to the server when sharing starts and shows loading, success or failure tips. share_type then
 * picks how the share is launched.
 */
package cn.branonex.newenergycar.widget.share

import android.content.Context
import androidx.fragment.app.FragmentActivity
import cn.branonex.newenergycar.model.wallet.UserTask
import cn.branonex.newenergycar.common.share.ShareManager
import cn.branonex.newenergycar.share2.WalletShareProvider
import cn.branonex.newenergycar.utils.getFeedService
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareParams
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.libraries.clui.tips.dialog.TipsDialog

class ShareHelper {

    private var sharePanel: ShareManager? = null
    private var tipsView: TipsDialog? = null

    /**
     * The panel and its tips are built once, on the first call, from that call's context, and later
     * calls reuse them. The context must be a FragmentActivity or the cast throws ClassCastException.
     */
    fun share(ctx: Context, task: UserTask) {
        if (sharePanel == null) {
            sharePanel = ShareManager(ctx as FragmentActivity, ShareParams.SHARE_TYPE_TOPIC)
            tipsView = TipsDialog(ctx)
        }
        sharePanel?.bindContent(WalletShareProvider(task))

        // The listener is set anew on every call, so its callbacks use the id of the task from the
        // latest call.
        sharePanel?.setListener(object : ShareTarget.ShareListener {
            override fun onStart(channel: SharePlatform) {

                    // The report goes out as soon as sharing starts, before the outcome is known;
                    // a reply with code 1 counts as success.
                    getFeedService().shareCallBack(task.id)
                            .enqueue(ShareResultCallback(1))

                tipsView?.showLoading("准备分享..")
            }

            override fun onSuccess(channel: SharePlatform) {
                tipsView?.showSuccess("分享成功")
            }

            override fun onFailure(channel: SharePlatform) {
                tipsView?.showFailure("分享失败")
            }

            override fun onCancel(channel: SharePlatform) {
            }
        })
        // 根据任务的 share_type 判断准备分享的类型
        if (task.share_type == 1) {
            // Type 1 calls share() with no platform, 2 uses TYPE_WEIXIN_CIRCLE and 3 uses
            // TYPE_WEIXIN; any other value launches nothing, although content and listener are
            // already bound.
            sharePanel?.share()
        } else if (task.share_type == 2) {
            sharePanel?.share(SharePlatform.TYPE_WEIXIN_CIRCLE)
        } else if (task.share_type == 3) {
            sharePanel?.share(SharePlatform.TYPE_WEIXIN)
        }

    }
}
