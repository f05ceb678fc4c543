/*
 * Declares the callbacks an ad flow can fire: request, retry, cancel, show, error and success.
 */
package com.dratetia.support.ad.ks.data.callback

interface AdEventListener {
    fun onRequest()
    fun onRetry()
    fun onCancel()
    fun onAdShow()
    fun onError()
    fun onSuccess()
}
