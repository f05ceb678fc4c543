/*
 * Carries a web view's full-screen switch: the on or off flag, plus the custom view and its
 * callback, both nullable.
 */
package com.dratetia.libraries.clinfo.bundle

import android.view.View
import android.webkit.WebChromeClient

data class FullScreenEvent(
    val isFullScreen: Boolean,
    val view: View?,
    val callback: WebChromeClient.CustomViewCallback?
) {
    /**
     * The text is labelled WebViewFullScreenEvent rather than the class name.
     */
    override fun toString(): String {
        return "WebViewFullScreenEvent(isFullScreen=$isFullScreen, view=$view, callback=$callback)"
    }
}
