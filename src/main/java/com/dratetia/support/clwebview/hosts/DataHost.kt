/*
 * Passes data from a page to the listener. track forwards an event id and its parameters and sends
 * no reply. post forwards an address and content with a callback for the result.
 */
package com.dratetia.support.clwebview.hosts

import com.dratetia.support.clwebview.CLWebCallBackMessage
import com.dratetia.support.clwebview.bridge.core.BridgeActionBase
import com.dratetia.support.clwebview.jsbridge.annotation.JSAction
import com.dratetia.support.clwebview.jsbridge.annotation.JSCallBack
import com.dratetia.support.clwebview.jsbridge.annotation.JSHost
import com.dratetia.support.clwebview.jsbridge.annotation.JSQuery

/**
 * Data a page hands to the app: statistics events, content posted to an address.
 */
@JSHost(action = "data")
class DataHost : BridgeActionBase() {

    /** data/track?eventId=&eventParam=: 原生统计 */
    @JSAction(model = "track")
    fun track(@JSQuery(query = "eventId") eventId: String?, @JSQuery(query = "eventParam") eventParam: String?) {
        // Neither value is checked, so null ids reach the listener, and without a listener the
        // event is dropped.
        listener?.track(eventId, eventParam)
    }

    /** data/post?url=&content=#callback: 将内容提交到指定地址 */
    @JSAction(model = "post")
    fun post(@JSQuery(query = "url") url: String?,
             @JSQuery(query = "content") content: String?,
             @JSCallBack callback: CLWebCallBackMessage) {
        listener?.post(url, content, callback)
    }
}
