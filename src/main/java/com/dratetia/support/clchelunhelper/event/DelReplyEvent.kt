/*
 * Holds a tid and a pid as two non-null strings for a reply event.
 */
package com.dratetia.support.clchelunhelper.event

data class DelReplyEvent(
    val tid: String,
    val pid: String,
)
