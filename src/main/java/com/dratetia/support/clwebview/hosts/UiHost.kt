package com.dratetia.support.clwebview.hosts

import com.dratetia.support.clwebview.bridge.core.BridgeActionBase
import com.dratetia.support.clwebview.jsbridge.annotation.JSHost

/**
 * 界面相关
 */
@JSHost(action = "ui")
class UiHost : BridgeActionBase() {
}
