/*
 * Runtime-visible parameter annotation whose callBackName can be left out where it is used.
 */
package com.dratetia.support.clwebview.jsbridge.annotation

@Target(AnnotationTarget.VALUE_PARAMETER)  //参数作用
@Retention(AnnotationRetention.RUNTIME)
annotation class JSCallBack (val callBackName:String = "")
