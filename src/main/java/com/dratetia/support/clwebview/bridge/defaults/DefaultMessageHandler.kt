/*
 * Forwards every message unchanged to the bridge's dispatch, so the bridge's dispatcher chain
 * decides what happens to it.
 */
package com.dratetia.support.clwebview.bridge.defaults

import com.dratetia.support.clwebview.bridge.core.BridgeMessageHandler
import com.dratetia.support.clwebview.bridge.core.WebViewBridge

class DefaultMessageHandler(bridge: WebViewBridge) : BridgeMessageHandler(bridge){

    override fun handleMessage(message: String?) {
        bridge.dispatch(message)
    }

}
