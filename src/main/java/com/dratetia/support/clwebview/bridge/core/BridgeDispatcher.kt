package com.dratetia.support.clwebview.bridge.core

/**
 * Implementations may receive null or blank messages.
 */
interface BridgeDispatcher{

    /**
     * return true for shutdown event dispatch
     */
    fun handle(bridge: WebViewBridge,message:String?):Boolean

}
