/*
 * Resolves a bridge URI to a registered host method and invokes it. The URI host selects the
 * JSHost entry in bridge.actionCaches, the last path segment selects the JSAction method, and the
 * fragment is the default callback name. Arguments are built from parameter annotations, then the
 * method is called by reflection.
 */
package com.dratetia.support.clwebview.bridge.request

import android.net.Uri
import android.util.Log
import com.dratetia.support.clwebview.CLWebCallBackMessage
import com.dratetia.support.clwebview.bridge.core.BridgeActionBase
import com.dratetia.support.clwebview.bridge.core.UriBridgeRequest
import com.dratetia.support.clwebview.bridge.core.WebViewBridge
import com.dratetia.support.clwebview.bridge.model.JSActionCacheModel
import com.dratetia.support.clwebview.jsbridge.annotation.JSCallBack
import com.dratetia.support.clwebview.jsbridge.annotation.JSQuery
import java.lang.reflect.Method

class UriActionRequest(bridge: WebViewBridge, uri: Uri) : UriBridgeRequest(bridge, uri) {

    private val host = uri.host
    private val action = uri.lastPathSegment
    private val callbackName = uri.fragment

    fun dispatch(): Boolean {
        // A missing or blank host or action means no match, reported as false.
        val hostName = host ?: return false
        if (hostName.isBlank()) return false
        val actionName = action ?: return false
        if (actionName.isBlank()) return false
        val actionCacheModel = bridge.actionCaches[hostName]
        if (actionCacheModel != null) {
            return invokeAction(actionCacheModel)
        }
        return false
    }

    private fun invokeAction(actionCacheModel: JSActionCacheModel): Boolean {
        val methodM = actionCacheModel.map[action] ?: return false
        return invokeMethod(methodM.action, methodM.method)
    }

    private fun invokeMethod(action: BridgeActionBase, method: Method): Boolean {
        if (method.parameterTypes.isNotEmpty()) {
            val params = mutableListOf<Any?>()
            // Arguments follow parameter declaration order; a parameter with neither annotation
            // adds nothing, and one with both adds two.
            for (parameters in method.parameterAnnotations) {
                for (p in parameters) {
                    if (p is JSQuery) {
                        // With JSQuery(query = "title") and the URI above this passes "Hi"; a
                        // query parameter absent from the URI passes null.
                        params.add(uri.getQueryParameter(p.query))
                    } else if (p is JSCallBack) {
                        // A blank callBackName uses the URI fragment; otherwise the value of the
                        // named query parameter becomes the callback name.
                        params.add(CLWebCallBackMessage.create(
                            callBackName = if (p.callBackName.isBlank()) callbackName else uri.getQueryParameter(
                                p.callBackName
                            )
                        ))
                    }
                }
            }
            // A count mismatch throws instead of returning false, and that exception propagates
            // out of dispatch.
            if (params.size == method.parameterTypes.size) {
                // Any failure here, including an exception thrown inside the action, is logged
                // with its cause and reported as false.
                try {
                    method.invoke(action, *params.toTypedArray())
                } catch (e: Exception) {
                    Log.e("UriActionRequest", "failed to invoke method ${method.name}", e)
                    return false
                }
            } else {
                throw IllegalStateException("method ${method.name} parameters must be annotation by JSQuery or JSCallBack")
            }
        } else {
            // A parameterless method is invoked outside any try, so its exceptions propagate to
            // the caller.
            method.invoke(action)
        }
        return true
    }

}
