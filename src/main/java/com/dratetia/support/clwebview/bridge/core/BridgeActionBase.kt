package com.dratetia.support.clwebview.bridge.core

/**
 * Bridge 事件操作基类
 */
open class BridgeActionBase {

    /**
     * Called by registerAction before the JSHost annotation is checked.
     */
    fun attach(bridge: WebViewBridge) {
    }

}
