/*
 * Adapts a lambda that expects a non-null T to the LiveData Observer interface.
 */
package com.dratetia.libraries.clcommunity.extra.result

import androidx.lifecycle.Observer

/**
 * 对Observer封装了一层，数据不为null的时候才会回调onChanged方法，从而避免了在onChanged方法中判空
 */
class ChangeObserver<T>(private val change: (T: T) -> Unit) :
        Observer<T> {
    override fun onChanged(value: T?) {
        if (value != null) {
            change(value)
        }
    }
}
