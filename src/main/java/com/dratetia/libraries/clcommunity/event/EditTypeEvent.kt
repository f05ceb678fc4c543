/*
 * Pairs a topic id with a type given both as a String and as an Int.
 */
package com.dratetia.libraries.clcommunity.event

data class EditTypeEvent(val tid: String, val type: String, val iType: Int)
