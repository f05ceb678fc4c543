/*
 * Handles bridge messages written as dratetiaJSBridge URIs, running the matching host method when
 * the URI passes UrlChecker and the current page is trusted. A failed dispatch sends a callback
 * message with status -10000 to the callback named by the URI fragment.
 */
package com.dratetia.support.clwebview.bridge.defaults

import android.net.Uri
import com.dratetia.support.clwebview.CLWebCallBackMessage
import com.dratetia.support.clwebview.UrlChecker
import com.dratetia.support.clwebview.bridge.core.BridgeDispatcher
import com.dratetia.support.clwebview.bridge.core.WebViewBridge
import com.dratetia.support.clwebview.bridge.request.UriActionRequest

class UriSchemeDispatcher: BridgeDispatcher {

    override fun handle(bridge: WebViewBridge,message: String?): Boolean {
        // Null or blank messages are passed on to the next dispatcher.
        if (message.isNullOrBlank()) return false
        val uri = Uri.parse(message)
        // Only the dratetiaJSBridge scheme is handled; any other message returns false for later
        // dispatchers.
        when (uri.scheme) {
            "dratetiaJSBridge" -> {
                // Both checks must pass; otherwise returning false passes the message on with no
                // callback sent.
                if (UrlChecker.isJsBridgeUri(uri) && UrlChecker.isTrustedUrl(bridge.webView.url)) {
                    val request = UriActionRequest(bridge, uri)
                    if (!request.dispatch()) {
                        bridge.webView.sendCallBackMessage(CLWebCallBackMessage.create(uri.fragment).apply {
                            status = -10000
                        })
                        // Returning false after the error callback still lets later dispatchers
                        // see the message.
                        return false
                    }
                    return true
                }
                return false
            }
            else -> return false
        }
    }

}
