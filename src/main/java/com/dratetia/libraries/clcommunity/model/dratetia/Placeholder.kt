package com.dratetia.libraries.clcommunity.model.dratetia

/**
 * 占位符
 */
object Placeholder
