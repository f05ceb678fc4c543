package com.dratetia.support.ad.view

/**
 * An [AdStateListener] that also hears when a slot falls back to its default view.
 */
open class SimpleAdStateListener : AdStateListener {

    /** the zone had no ad and the slot shows its default view */
    open fun onDefaultViewShown() {}

    /** an ad network's own view of the slot has been laid out */
    open fun onRendered() {}
}
