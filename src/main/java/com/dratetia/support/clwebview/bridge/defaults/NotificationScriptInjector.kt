/*
 * Holds a script template that creates a window CustomEvent named __CLNativeDidPostNotification,
 * with its detail filled in at %s, and dispatches it.
 */
package com.dratetia.support.clwebview.bridge.defaults

import com.dratetia.support.clwebview.bridge.core.BridgeHandlerBase
import com.dratetia.support.clwebview.bridge.core.WebViewBridge

class NotificationScriptInjector(bridge: WebViewBridge): BridgeHandlerBase(bridge){

    private val notificationScript = """(function() {const event = new CustomEvent('__CLNativeDidPostNotification', {detail: %s});window.dispatchEvent(event);})();"""

}
