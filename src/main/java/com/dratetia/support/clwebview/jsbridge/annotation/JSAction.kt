/*
 * Runtime-visible function annotation with a required string model, readable through reflection.
 */
package com.dratetia.support.clwebview.jsbridge.annotation

@Target(AnnotationTarget.FUNCTION)  // 函数作用
@Retention(AnnotationRetention.RUNTIME)
annotation class JSAction (val model: String)
