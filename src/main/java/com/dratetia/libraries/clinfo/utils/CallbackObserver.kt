/*
 * Wraps a lambda as a LiveData Observer, forwarding only non-null values; nulls are silently
 * dropped.
 */
package com.dratetia.libraries.clinfo.utils

import androidx.lifecycle.Observer

class CallbackObserver<T>(
    private val callback: (T) -> Unit
) : Observer<T> {
    override fun onChanged(t: T?) {
        if (t != null) {
            callback(t)
        }
    }

}
