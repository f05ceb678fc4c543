/*
 * Callback pair a visibility tracker invokes when its view appears or disappears.
 */
package com.dratetia.support.ad.utils.visibility

interface VisibilityListener {

    fun onShown()

    fun onHidden()
}
