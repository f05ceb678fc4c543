/*
 * Receives start, error, complete and success notifications for a download.
 */
package com.dratetia.support.ad.business.listener

interface DownloadResultListener {
    fun onStart()
    fun onError()
    fun complete()
    fun success()
}
