/*
 * A LiveData Observer adapter that behaves the same as CallbackObserver: onChange runs only for
 * non-null values.
 */
package com.dratetia.libraries.clinfo.utils

import androidx.lifecycle.Observer

class ChangeObserver<T>(
    private val onChange: (T) -> Unit
) : Observer<T> {
    override fun onChanged(t: T?) {
        if (t != null) {
            onChange(t)
        }
    }

}
