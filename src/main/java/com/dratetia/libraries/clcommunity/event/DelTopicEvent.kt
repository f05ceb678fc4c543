package com.dratetia.libraries.clcommunity.event

/**
 * 删除主题
 */
data class DelTopicEvent(val tid: String)
