package com.dratetia.support.ad.adapter

/**
 * 广告状态变化事件监听器
 *
 * @see AdAdapter
 */
interface AdObserver {

    /**
     * 广告状态发生变化时调用
     */
    fun onStateChanged(hasAd: Boolean)
}
