/*
 * Generic holder of one optional value, null until assigned.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

/**
 * 占位容器类
 */
open class ExtraHolder<T> {

    var extra: T? = null
}
