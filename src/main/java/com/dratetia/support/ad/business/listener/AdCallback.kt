/*
 * Receives an integer progress percentage and text messages from its caller.
 */
package com.dratetia.support.ad.business.listener

interface AdCallback {
    fun onProgress(percent: Int)
    fun onMessage(msg: String)

    companion object
}
