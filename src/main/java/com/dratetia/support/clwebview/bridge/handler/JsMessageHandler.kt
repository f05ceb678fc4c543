/*
 * Accepts messages that page JavaScript posts on the WebView's bridge thread, then re-posts each
 * one unchanged, null included, to the main looper. There the given BridgeMessageHandler handles
 * them in arrival order.
 */
package com.dratetia.support.clwebview.bridge.handler

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.dratetia.support.clwebview.bridge.core.BridgeMessageHandler

/**
 * describe：
 * 接收 JS 端 postMessage 消息的入口
 */
class JsMessageHandler(
    private val jsToNativeHandler: BridgeMessageHandler
) {
    private val mainHandler = Handler(Looper.getMainLooper()) // 用于切换到主线程

    /**
     * Without this annotation, WebView (API 17+) does not expose the method to page scripts.
     */
    @JavascriptInterface
    fun postMessage(message: String?) {
        mainHandler.post {
            // 在主线程中交给处理器
            jsToNativeHandler.handleMessage(message)
        }
    }
}
