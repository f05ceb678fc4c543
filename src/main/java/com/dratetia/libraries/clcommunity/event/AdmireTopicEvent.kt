/*
 * Immutable value pairing a topic id with an Int is_admire and an admires count kept as a String.
 */
package com.dratetia.libraries.clcommunity.event

data class AdmireTopicEvent(val tid: String, val is_admire: Int, val admires: String)
