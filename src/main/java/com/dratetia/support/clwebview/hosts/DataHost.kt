package com.dratetia.support.clwebview.hosts

import com.dratetia.support.clwebview.bridge.core.BridgeActionBase
import com.dratetia.support.clwebview.jsbridge.annotation.JSHost

/**
 * Registers this bridge host under the "data" action. It adds no members.
 */
@JSHost(action = "data")
class DataHost : BridgeActionBase() {

}
