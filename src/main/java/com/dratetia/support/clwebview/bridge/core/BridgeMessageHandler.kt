/*
 * Abstract receiver for raw messages, holding the bridge for subclasses to use.
 */
package com.dratetia.support.clwebview.bridge.core

abstract class BridgeMessageHandler(protected val bridge: WebViewBridge) {

    abstract fun handleMessage(message: String?)

}
