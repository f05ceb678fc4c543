/*
 * Callback contract for an ad's lifecycle: start, show, click, close, success, error.
 */
package com.dratetia.support.ad.gdt.listener

interface AdCallback {

    fun onError(err: String)

    fun onStart()

    fun onClose()

    fun onSuccess()

    fun onAdShow()

    fun onClick()

}
