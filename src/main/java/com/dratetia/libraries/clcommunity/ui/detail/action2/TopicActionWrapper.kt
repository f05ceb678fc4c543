/*
 * Pairs a TopicAction with free-form type and msg strings.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action2

data class TopicActionWrapper(val action: TopicAction, val type: String, val msg: String)
