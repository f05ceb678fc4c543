/*
 * Decides whether tapping an ad should first show a download confirmation dialog. A remote config
 * flag of "1" turns the check off, and the action runs at once. Otherwise, only ad data of type
 * `CLAdData` with a matching open type can need the tip. When it does, a `CommonDialog` asks for
 * consent, and only the positive button runs the action.
 */
package cn.branonex.newenergycar.ui

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.branonex.newenergycar.widget.dialog.CommonDialog
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.OpenType
import com.dratetia.support.config.ConfigManager

object DownloadDialogHelper {

    /**
     * `positiveClick` runs at most once: straight away when no tip is needed, or from the dialog's
     * positive button.
     */
    fun showDownloadConfirm(context: FragmentActivity, data: com.dratetia.support.ad.data.AdData, positiveClick: () -> Unit) {
        val disable = TextUtils.equals(ConfigManager.getInstance().getString("cl_disable_download_tip"), "1")
        if (disable) {
            positiveClick()
            return
        }
        // && binds tighter than ||, so any Download type needs the tip, and GDTApk only with dspId
        // of 8 and a non-blank downloadUrl; other ad data never does.
        val needTip = when (data) {
            is CLAdData -> data.openType == OpenType.GDTApk && data.dspId ==
                    8 && !data.downloadUrl.isNullOrBlank()
                    || data.openType == OpenType.Download
            else -> false
        }
        // The dialog's title, content and button texts are fixed strings. The negative callback is
        // empty, so cancelling just closes the dialog and the action never runs.
        when (needTip) {
            true -> {
                CommonDialog.Builder().apply {
                    setTitle("下载提示")
                    setContent("即将开始下载来自广告的内容")
                    setPositiveText("确认")
                    setNegativeText("取消")
                    setPositiveCallback { positiveClick() }
                    setNegativeCallback {

                    }
                }.show(context.supportFragmentManager)
            }
            else -> positiveClick()
        }
    }

}
