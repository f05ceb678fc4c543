package com.dratetia.libraries.clcommunity.model.dratetia

/**
 * 空的结果占位
 */
object EmptyResult : ExtraHolder<Void>() {
}
