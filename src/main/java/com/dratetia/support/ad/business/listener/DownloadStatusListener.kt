/*
 * Receives download state changes: installed package and path, idle, finished with a download ID,
 * and paused, active or failed with total and current sizes plus picture and APK paths.
 */
package com.dratetia.support.ad.business.listener

interface DownloadStatusListener {
    fun onInstalled(completePkg: String?, path: String?)
    fun onIdle()
    fun onDownloadFinished(downloadID: Long, picPath: String?, apkPath: String?)
    fun onDownloadPaused(totalSize: Long, currentSize: Long, picPath: String?, apkPath: String?)
    fun onDownloadActive(totalSize: Long, currentSize: Long, picPath: String?, apkPath: String?)
    fun onDownloadFailed(totalSize: Long, currentSize: Long, picPath: String?, apkPath: String?)
}
