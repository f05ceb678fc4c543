/*
 * Defines the closed set of actions a caller can request: navigate with an optional string,
 * refresh or dismiss.
 */
package com.dratetia.libraries.clinfo.api

sealed class Action {
    class Navigate(private val value: String?) : Action() {

    }

    object Refresh : Action()
    object Dismiss : Action()
}
