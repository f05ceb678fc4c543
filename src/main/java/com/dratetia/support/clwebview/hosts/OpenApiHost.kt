package com.dratetia.support.clwebview.hosts

import android.net.Uri
import com.dratetia.support.clwebview.CLWebCallBackMessage
import com.dratetia.support.clwebview.bridge.core.BridgeActionBase
import com.dratetia.support.clwebview.jsbridge.annotation.JSAction
import com.dratetia.support.clwebview.jsbridge.annotation.JSCallBack
import com.dratetia.support.clwebview.jsbridge.annotation.JSHost
import com.dratetia.support.clwebview.jsbridge.annotation.JSQuery

/**
 * The open platform: pages of partners ask for the user's union id, authorisation and token.
 */
@JSHost(action = "openApi")
class OpenApiHost : BridgeActionBase() {

    /** openApi/getUnionUID?appId=#callback: 获取 unionUID */
    @JSAction(model = "getUnionUID")
    fun getUnionUID(@JSQuery(query = "appId") appId: String?, @JSCallBack callback: CLWebCallBackMessage) {
        listener?.getUnionUID(appId, callback)
    }

    /** openApi/authorize?json=#callback: 请求授权，需要时弹出确认框 */
    @JSAction(model = "authorize")
    fun authorize(@JSQuery(query = "json") json: String?, @JSCallBack callback: CLWebCallBackMessage) {
        listener?.authorize(json, callback)
    }

    /** openApi/getToken?url=: signs in if needed, then loads url with the user's token */
    @JSAction(model = "getToken")
    fun getToken(@JSQuery(query = "url") url: String?) {
        if (url.isNullOrBlank()) return
        listener?.getToken(Uri.parse(url))
    }
}
