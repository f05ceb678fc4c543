/*
 * A closed set of load states; only Failure carries a message and a private cause.
 */
package com.dratetia.libraries.clinfo.result

sealed class State {
    object Loading : State()
    object Success : State()
    class Failure(val message: String?, private val cause: Throwable? = null) : State()
    object Empty : State()
}
