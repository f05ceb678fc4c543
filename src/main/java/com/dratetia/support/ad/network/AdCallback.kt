/*
 * Receives the outcome of an AdRequestTask, which posts both methods on the main handler.
 */
package com.dratetia.support.ad.network

import com.dratetia.support.ad.model.OpenUrlData

interface AdCallback {

    /**
     * 获取结果成功
     */
    fun onSuccess(data: OpenUrlData)

    /**
     * 获取结果失败
     */
    fun onFailure()
}
