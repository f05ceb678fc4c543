/*
 * Immutable value pairing a topic id with an Int good_answer and an admires String.
 */
package com.dratetia.libraries.clcommunity.event

data class AdoptTopicEvent(val tid: String, val good_answer: Int, val admires: String)
