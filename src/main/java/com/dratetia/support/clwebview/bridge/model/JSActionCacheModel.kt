/*
 * Wraps a mutable map from string keys to MethodModel entries.
 */
package com.dratetia.support.clwebview.bridge.model

data class JSActionCacheModel(
    val map: HashMap<String, MethodModel>
)
