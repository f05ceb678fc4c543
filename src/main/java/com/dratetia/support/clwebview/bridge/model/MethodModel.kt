/*
 * Holds a reflected Java Method together with one BridgeActionBase instance.
 */
package com.dratetia.support.clwebview.bridge.model

import com.dratetia.support.clwebview.bridge.core.BridgeActionBase
import java.lang.reflect.Method

data class MethodModel(
    val method: Method,
    val action: BridgeActionBase
)
