package com.dratetia.clshare.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dratetia.clshare.auth.ShareConfig
import com.dratetia.clshare.auth.ShareListener
import com.dratetia.clshare.information.ShareError
import com.dratetia.clshare.information.ShareInformation
import com.tencent.connect.share.QQShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * QQ through Tencent's SDK: type 1 a QQ friend, 32 QQ zone.
 */
class DefaultShareSdk(activity: Activity, listener: ShareListener?, config: ShareConfig, type: Int) :
    ShareSdk(activity, listener, config, type) {

    private val tencent: Tencent = Tencent.createInstance(config.qq?.channelId, activity.applicationContext)

    private val uiListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            val data = Bundle()
            if (response is JSONObject) {
                val keys = response.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    data.putString(key, response.optString(key))
                }
            }
            postComplete(data)
        }

        override fun onError(error: UiError?) {
            postError(ShareError.ShareFailed, error?.errorMessage)
        }

        override fun onCancel() {
            postCancel()
        }
    }

    override fun authorize() {
        tencent.login(activity, "get_simple_userinfo", uiListener)
    }

    override fun share(info: ShareInformation) {
        val params = Bundle()
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        params.putString(QQShare.SHARE_TO_QQ_TITLE, info.headline)
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, info.content)
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, info.link)
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, info.imageUrl)
        if (type == 32) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN)
        }
        // the SDK answers on the main thread
        activity.runOnUiThread { tencent.shareToQQ(activity, params, uiListener) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)
    }
}
