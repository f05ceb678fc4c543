/*
 * Abstract base pairing a WebViewBridge with the Uri of one bridge request.
 */
package com.dratetia.support.clwebview.bridge.core

import android.net.Uri

abstract class UriBridgeRequest(
    /**
     * JS bridge
     */
    protected val bridge: WebViewBridge,
    /**
     * uri
     */
    protected val uri: Uri
)
