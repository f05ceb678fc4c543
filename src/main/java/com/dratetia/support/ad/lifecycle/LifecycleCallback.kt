package com.dratetia.support.ad.lifecycle

/**
 * The lifecycle events [LifecycleBinder] passes on from the owner it is bound to.
 */
interface LifecycleCallback {
    fun onCreate() {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onAny() {}
}
