/*
 * Wraps a lambda as an Observer that ignores null values.
 */
package cn.branonex.newenergycar.extra.livedata

import androidx.lifecycle.Observer

class LiveDataObserver<T>(private val callback: (T) -> Unit) : Observer<T> {

    override fun onChanged(t: T?) {
        t?.let(callback)
    }

}
