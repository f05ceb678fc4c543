/*
 * Closed set of list commands; only Message holds an optional text.
 */
package com.dratetia.libraries.clcommunity.extra

sealed class ListAction {
    object Reset : ListAction()
    object Refresh : ListAction()
    class Message(val text: String? = null) : ListAction()
}
