/*
 * Runtime-visible parameter annotation that carries a required query string.
 */
package com.dratetia.support.clwebview.jsbridge.annotation

@Target(AnnotationTarget.VALUE_PARAMETER)  //参数作用
@Retention(AnnotationRetention.RUNTIME)
annotation class JSQuery (val query: String)
