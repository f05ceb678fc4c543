package com.dratetia.support.clwebview.hosts

import com.dratetia.support.clwebview.WebEvent
import com.dratetia.support.clwebview.bridge.core.BridgeActionBase
import com.dratetia.support.clwebview.jsbridge.annotation.JSAction
import com.dratetia.support.clwebview.jsbridge.annotation.JSHost
import com.dratetia.support.clwebview.jsbridge.annotation.JSQuery
import org.greenrobot.eventbus.EventBus

/**
 * Notifications from pages to the app's screens: notification/post?action=&data= posts a
 * [WebEvent] on EventBus (the mine tab reloads on "action_member_lv_test_complete").
 */
@JSHost(action = "notification")
class NotificationHost : BridgeActionBase() {

    @JSAction(model = "post")
    fun post(@JSQuery(query = "action") action: String?, @JSQuery(query = "data") data: String?) {
        if (action.isNullOrBlank()) return
        EventBus.getDefault().post(WebEvent(action, data))
    }
}
