/*
 * Carries a topic tid, an is_admire integer and an admires string.
 */
package com.dratetia.support.clchelunhelper.event

data class AdmireTopicEvent(
    val tid: String,
    val is_admire: Int,
    val admires: String,
)
