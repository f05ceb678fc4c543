package com.dratetia.libraries.clcommunity.event

/**
 * 更新精彩回复
 * */
data class UpdateWonderEvent(val tid: String, val pid: String)
