/*
 * Immutable value pairing a TopicAction with two strings, type and msg.
 */
package com.dratetia.libraries.clinfo.ui.detail.share

data class CITopicActionWrapper(
    val action: TopicAction,
    val type: String,
    val msg: String
)
