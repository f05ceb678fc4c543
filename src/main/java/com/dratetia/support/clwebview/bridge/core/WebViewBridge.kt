/*
 * Keeps the per-WebView bridge state: an ordered chain of dispatchers and a table of annotated
 * host methods. registerAction fills the table from JSHost and JSAction annotations, and dispatch
 * passes each message from JS along the chain until a dispatcher claims it. Setting up the JS side
 * is left to subclasses in init.
 */
package com.dratetia.support.clwebview.bridge.core

import com.dratetia.support.clwebview.CLWebView
import com.dratetia.support.clwebview.bridge.model.JSActionCacheModel
import com.dratetia.support.clwebview.bridge.model.MethodModel
import com.dratetia.support.clwebview.jsbridge.annotation.JSAction
import com.dratetia.support.clwebview.jsbridge.annotation.JSHost
import java.util.LinkedList

abstract class WebViewBridge(
    /**
     * 管理的 WebView
     */
    val webView: CLWebView
) {

    /**
     * Kept in registration order, which is the order dispatch tries them.
     */
    private val dispatchers = LinkedList<BridgeDispatcher>()
    /**
     * Keyed by JSHost.action; each entry maps a JSAction model name to the method and the host
     * instance that owns it.
     */
    val actionCaches = HashMap<String, JSActionCacheModel>()

    /**
     * 分发来自 JS 的相关事件
     */
    open fun dispatch(message: String?) {
        // The first dispatcher returning true ends the loop; if none does, the message is dropped
        // silently.
        for (dispatcher in dispatchers) {
            if (dispatcher.handle(this, message)) {
                break
            }
        }
    }

    fun setListener(listener: CLWebView.PageOwner?) {
        webView.setEventListener(listener)
    }

    private fun bindActionMethods(
        bridgeAction: BridgeActionBase,
        model: JSActionCacheModel
    ): JSActionCacheModel {
        // declaredMethods yields only methods declared on the host's own class, so annotated
        // methods inherited from a superclass are not bound.
        val clazz = bridgeAction.javaClass
        for (m in clazz.declaredMethods) {
            val annotation = m.getAnnotation(JSAction::class.java) ?: continue
            // Methods whose JSAction model is blank are skipped.
            val key = annotation.model.takeIf { it.isNotBlank() } ?: continue
            // A later host with the same action and model name replaces the earlier entry.
            model.map[key] = MethodModel(m, bridgeAction)
        }
        return model
    }

    fun registerAction(bridgeAction: BridgeActionBase) {
        // Attached before validation, so a host that fails the checks below still holds this
        // bridge.
        bridgeAction.attach(this)
        val host = bridgeAction.javaClass.getAnnotation(JSHost::class.java)
        if (host == null) {
            throw IllegalStateException("registerJSAction ${bridgeAction.javaClass.canonicalName} failed,it must annotation by JSAction!")
        }
        if (host.action.isBlank()) {
            throw IllegalStateException("registerJSAction ${bridgeAction.javaClass.canonicalName} failed,action of JSAction must no be blank!")
        }
        // Reusing an existing model lets several hosts share one action name, with their methods
        // merged into one table.
        val actionModel = actionCaches[host.action] ?: JSActionCacheModel(HashMap())
        actionCaches[host.action] = bindActionMethods(bridgeAction, actionModel)
    }

    fun addDispatcher(dispatcher: BridgeDispatcher) {
        this.dispatchers.add(dispatcher)
    }

    /**
     * 初始化同JS约定, 为JS提供固定接口
     */
    abstract fun init()

}
