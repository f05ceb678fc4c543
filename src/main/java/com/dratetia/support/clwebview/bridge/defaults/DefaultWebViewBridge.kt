/*
 * Sets up the stock bridge: one URI-scheme dispatcher, the six built-in hosts, and a message
 * handler that feeds dispatch. The constructor only registers them; the JavaScript interface is
 * added only when init() is called.
 */
package com.dratetia.support.clwebview.bridge.defaults

import com.dratetia.support.clwebview.CLWebView
import com.dratetia.support.clwebview.bridge.core.BridgeMessageHandler
import com.dratetia.support.clwebview.bridge.core.WebViewBridge
import com.dratetia.support.clwebview.bridge.handler.JsMessageHandler
import com.dratetia.support.clwebview.hosts.AppHost
import com.dratetia.support.clwebview.hosts.DataHost
import com.dratetia.support.clwebview.hosts.NotificationHost
import com.dratetia.support.clwebview.hosts.OpenApiHost
import com.dratetia.support.clwebview.hosts.TempHost
import com.dratetia.support.clwebview.hosts.UiHost

class DefaultWebViewBridge(webView: CLWebView) : WebViewBridge(webView) {

    /**
     * Name under which the JS interface object is exposed to the page.
     */
    private val messageCenterName = "__CLMessageCenter"
    protected val scriptHandler: BridgeMessageHandler

    /**
     * scriptHandler must be assigned here because init() reads it; init() itself is not called by
     * this constructor.
     */
    init {
        registerBaseActions()
        registerDefaultActions()
        scriptHandler = DefaultMessageHandler(this)
        NotificationScriptInjector(this)
    }

    private fun registerDefaultActions(){
        registerAction(AppHost())
        registerAction(DataHost())
        registerAction(NotificationHost())
        registerAction(OpenApiHost())
        registerAction(TempHost())
        registerAction(UiHost())
    }

    private fun registerBaseActions(){
        addDispatcher(UriSchemeDispatcher())
    }

    override fun init() {
        // Exposes the object wrapping scriptHandler under __CLMessageCenter; objects added with
        // addJavascriptInterface become visible to pages loaded after this call.
        webView.addJavascriptInterface(JsMessageHandler(scriptHandler), messageCenterName)

    }

}
