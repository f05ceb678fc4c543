package com.dratetia.libraries.clcommunity.event

/**
 * 删除回复事件
 */
data class DelReplyEvent(val tid: String, val pid: String)
