/*
 * Wraps a plain lambda as an androidx Observer, so LiveData can be observed without writing an
 * Observer class.
 */
package com.dratetia.libraries.clcommunity.livedata

import androidx.lifecycle.Observer

/**
 * 仅在数据非空时回调。
 */
open class ChangeObserver<T>(private val change: (T)->Unit)  : Observer<T> {

    override fun onChanged(data: T?) {
        if (data != null){
            change(data)
        }
    }



}
