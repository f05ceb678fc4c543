package com.dratetia.support.ad.view

/**
 * An [AdStateListener] that also hears when a slot falls back to its default view.
 */
open class SimpleAdStateListener : AdStateListener {

    /** the zone had no ad and the slot shows its default view */
    open fun onDefaultViewShown() {}
}
