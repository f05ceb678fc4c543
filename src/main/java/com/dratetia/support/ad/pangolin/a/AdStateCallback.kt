/*
 * Listener hooks for an ad's show, click, skip, timeout, download start, success and error.
 */
package com.dratetia.support.ad.pangolin.a

interface AdStateCallback {

    fun onAdShow()

    fun onClick()

    fun onSkip()

    fun onTimeOut()

    fun onDownloadStart()

    fun onSuccess()

    fun onError()

}
