package com.dratetia.libraries.clinfo.model.info

/**
 * 加载状态模型
 *
 */
object EmptyItem : InfoState()
