/*
 * Forwards an owner's lifecycle events to a LifecycleCallback through one observer, attached to at
 * most one LifecycleOwner at a time. bind attaches and records the owner, and unbind detaches it
 * and clears the record. isBound and isAtLeast read that record, so after unbind they return
 * false.
 */
package com.dratetia.support.ad.lifecycle

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dratetia.support.ad.utils.AdLog

class LifecycleBinder(private val lifecycleCallback: LifecycleCallback) {

    /**
     * Created once per binder, so unbind can remove the same instance from the old owner.
     */
    private val lifecycleObserver = GenericLifecycleObserver { _, event ->
        AdLog.debug("lifecycle state: ${event.name}")
        when (event) {
            Lifecycle.Event.ON_CREATE -> lifecycleCallback.onCreate()
            Lifecycle.Event.ON_START -> lifecycleCallback.onStart()
            Lifecycle.Event.ON_RESUME -> lifecycleCallback.onResume()
            Lifecycle.Event.ON_PAUSE -> lifecycleCallback.onPause()
            Lifecycle.Event.ON_STOP -> lifecycleCallback.onStop()
            Lifecycle.Event.ON_DESTROY -> lifecycleCallback.onDestroy()
            Lifecycle.Event.ON_ANY -> lifecycleCallback.onAny()
        }
    }

    private var lifecycleOwner: LifecycleOwner? = null

    fun isBound(): Boolean {
        return lifecycleOwner != null
    }

    fun bind(lifecycleOwner: LifecycleOwner) {
        // Binding the same owner again does nothing. A new owner first detaches the old one, so
        // callbacks never come from two owners. A newly added observer is brought up to the
        // owner's current state, so binding a resumed owner calls onCreate, onStart and onResume.
        if (this.lifecycleOwner != lifecycleOwner) {
            unbind()
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            this.lifecycleOwner = lifecycleOwner
        }
    }

    fun unbind() {
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        lifecycleOwner = null
    }

    fun isAtLeast(state: Lifecycle.State): Boolean {
        return lifecycleOwner?.lifecycle?.run {
            currentState.isAtLeast(state)
        } ?: false
    }
}
