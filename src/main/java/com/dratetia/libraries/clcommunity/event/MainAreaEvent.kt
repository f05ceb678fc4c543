/*
 * Wraps a single Boolean, isJoin, in a data class that compares by value.
 */
package com.dratetia.libraries.clcommunity.event

data class MainAreaEvent(val isJoin: Boolean)
