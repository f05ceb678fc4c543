/*
 * Closed set of list states; only Error carries a message and an optional cause.
 */
package com.dratetia.libraries.clcommunity.extra

sealed class ListState {
    object Idle : ListState()
    object Loading : ListState()
    object Empty : ListState()
    class Error(val message: String?, val error: Throwable? = null) : ListState()
    object Finished : ListState()
}
