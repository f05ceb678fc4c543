package com.dratetia.clshare.sdk

import android.app.Activity
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.dratetia.clshare.auth.ShareConfig
import com.dratetia.clshare.auth.ShareListener
import com.dratetia.clshare.information.ShareError
import com.dratetia.clshare.information.ShareInformation
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat through its open SDK: type 4 a friend (session), 8 moments (timeline), 16 favourites.
 * Without WeChat on the phone the SDK cannot send, and the listener hears "not installed".
 */
class GroupShareSdk(activity: Activity, listener: ShareListener?, config: ShareConfig, type: Int) :
    ShareSdk(activity, listener, config, type) {

    private val appId: String? = config.wechat?.channelId
    private val api: IWXAPI = WXAPIFactory.createWXAPI(activity, appId, true)

    private fun ready(): Boolean {
        if (!api.isWXAppInstalled) {
            postError(ShareError.NotInstalled, "微信未安装")
            return false
        }
        api.registerApp(appId)
        return true
    }

    override fun authorize() {
        if (!ready()) return
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "clshare_" + System.currentTimeMillis()
        if (!api.sendReq(req)) {
            postError(ShareError.ShareFailed)
        }
    }

    override fun share(info: ShareInformation) {
        if (!ready()) return
        val message: WXMediaMessage
        if (info.thumbnailEnabled && !TextUtils.isEmpty(info.thumbnailUrl)) {
            // a mini program: thumbnailUrl is its id, imagePath its page
            val program = WXMiniProgramObject()
            program.webpageUrl = info.link
            program.userName = info.thumbnailUrl
            program.path = info.imagePath
            message = WXMediaMessage(program)
        } else if (!TextUtils.isEmpty(info.link)) {
            val page = WXWebpageObject()
            page.webpageUrl = info.link
            message = WXMediaMessage(page)
        } else {
            val text = WXTextObject()
            text.text = info.content ?: info.headline
            message = WXMediaMessage(text)
        }
        message.title = info.headline
        message.description = info.content
        if (info.imageResId > 0) {
            BitmapFactory.decodeResource(activity.resources, info.imageResId)?.let { message.setThumbImage(it) }
        }
        val req = SendMessageToWX.Req()
        req.transaction = "clshare_" + System.currentTimeMillis()
        req.message = message
        req.scene = when (type) {
            8 -> SendMessageToWX.Req.WXSceneTimeline
            16 -> SendMessageToWX.Req.WXSceneFavorite
            else -> SendMessageToWX.Req.WXSceneSession
        }
        if (!api.sendReq(req)) {
            postError(ShareError.ShareFailed)
        }
    }
}
