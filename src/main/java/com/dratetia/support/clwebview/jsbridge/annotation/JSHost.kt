package com.dratetia.support.clwebview.jsbridge.annotation

/**
 * describe: 类的注释名
 *
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class JSHost (val action: String)
