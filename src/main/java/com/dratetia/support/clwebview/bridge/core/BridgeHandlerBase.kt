/*
 * Abstract base taking a WebViewBridge in its constructor, without storing it as a property.
 */
package com.dratetia.support.clwebview.bridge.core

abstract class BridgeHandlerBase(bridge: WebViewBridge)
