package com.dratetia.clshare.sdk

import android.app.Activity
import android.content.Intent
import com.dratetia.clshare.auth.ShareConfig
import com.dratetia.clshare.auth.ShareListener
import com.dratetia.clshare.information.ShareError
import com.dratetia.clshare.information.ShareInformation
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler

/**
 * Weibo (type 2) through its SDK.
 */
class SingleShareSdk(activity: Activity, listener: ShareListener?, config: ShareConfig, type: Int) :
    ShareSdk(activity, listener, config, type) {

    private val handler: WbShareHandler

    private val callback = object : WbShareCallback {
        override fun onWbShareSuccess() = postComplete(null)
        override fun onWbShareCancel() = postCancel()
        override fun onWbShareFail() = postError(ShareError.ShareFailed)
    }

    init {
        val weibo = config.weibo
        WbSdk.install(activity.applicationContext,
            AuthInfo(activity.applicationContext, weibo?.channelId, weibo?.channelRedirecturl, weibo?.scope))
        handler = WbShareHandler(activity)
        handler.registerApp()
    }

    override fun authorize() {
        // sign-in with Weibo needs its app
        if (!WbSdk.isWbInstall(activity)) {
            postError(ShareError.NotInstalled, "微博未安装")
        } else {
            postError(ShareError.TypeUnsupported)
        }
    }

    override fun share(info: ShareInformation) {
        val message = WeiboMultiMessage()
        val text = TextObject()
        text.text = listOfNotNull(info.headline, info.link).joinToString(" ")
        message.textObject = text
        activity.runOnUiThread { handler.shareMessage(message, true, callback) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handler.doResultIntent(data, callback)
    }
}
