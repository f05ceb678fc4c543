/*
 * Delivers one result as a map from string keys to values of type T.
 */
package com.dratetia.support.ad.ks.data.callback

interface MapCallback<T> {
    fun onResult(map: Map<String, T>)
}
