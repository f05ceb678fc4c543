/*
 * Ties a SlideOperationView to a lifecycle: ON_CREATE starts the first ad load, ON_RESUME reloads
 * only after a pause, and ON_DESTROY cancels the latest request and all callbacks posted to the
 * view's handler.
 */
package com.dratetia.support.cloperationview

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class SlideOperationViewObserver : GenericLifecycleObserver {

    /**
     * Must be assigned before the first lifecycle event, because reading an unset lateinit
     * property throws.
     */
    lateinit var view: SlideOperationView

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // should load ad
                view.loadAd()
            }
            Lifecycle.Event.ON_PAUSE -> {
                view.paused = true
            }
            Lifecycle.Event.ON_RESUME -> {
                if (view.paused) {
                    view.loadAd()
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                // cancel call and callbacks
                view.adCall?.cancel()
                view.handler.removeCallbacksAndMessages(null)
            }
            else -> {
            }
        }
    }

}
