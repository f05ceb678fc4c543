package com.dratetia.support.privacy

import android.app.Activity
import android.app.AlertDialog
import android.net.Uri

/**
 * Before a page that a third party serves (the link names it with "cl_party_name") is opened, the
 * user is asked whether to go on: "同意" runs onConfirm, "不同意" runs onCancel. It cannot be
 * dismissed without an answer.
 */
object PrivacyConfirm {

    @JvmStatic
    fun show(activity: Activity, partyName: String, url: String, onConfirm: () -> Unit, onCancel: () -> Unit) {
        if (activity.isFinishing) {
            return
        }
        val host = Uri.parse(url).host ?: ""
        AlertDialog.Builder(activity)
            .setTitle("第三方服务提示")
            .setMessage("即将打开的页面（$host）由“$partyName”提供服务，您在该页面提供的信息将由其按照自己的隐私政策处理。是否继续？")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> onConfirm() }
            .setNegativeButton("不同意") { _, _ -> onCancel() }
            .show()
    }
}
