/*
 * Holds a single non-null tid string for a topic event.
 */
package com.dratetia.support.clchelunhelper.event

data class DelTopicEvent(
    val tid: String,
)
