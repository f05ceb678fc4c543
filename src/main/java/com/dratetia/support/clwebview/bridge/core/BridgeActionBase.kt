package com.dratetia.support.clwebview.bridge.core

import com.dratetia.support.clwebview.CLWebView

/**
 * Bridge 事件操作基类
 */
open class BridgeActionBase {

    /**
     * The bridge this host was registered on (set by registerAction).
     */
    protected var bridge: WebViewBridge? = null
        private set

    /**
     * Called by registerAction before the JSHost annotation is checked.
     */
    fun attach(bridge: WebViewBridge) {
        this.bridge = bridge
    }

    /**
     * The page owner's listener of the WebView this host serves, or null before one is set.
     */
    protected val listener: CLWebView.PageOwner?
        get() = bridge?.webView?.eventListener

}
