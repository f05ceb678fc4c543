package com.dratetia.support.ad.adapter

import android.view.View
import android.view.ViewGroup
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdContainer

/**
 * 广告适配器。
 *
 * 与 [AdContainer] 连在一起使用
 */
abstract class AdAdapter(adContainer: AdContainer) {
    protected val container: AdContainer = adContainer
    /**
     * Kept in registration order and notified in that order; addObserver uses equals to reject
     * duplicates.
     */
    private val observers = mutableListOf<AdObserver>()

    /**
     * Removing an observer that was never registered does nothing.
     */
    fun removeObserver(observer: AdObserver) {
        observers.remove(observer)
    }

    /**
     * 向适配器注册一个 [AdObserver]。
     *
     * 若该 [AdObserver] 已被注册则会自动忽略
     */
    fun addObserver(observer: AdObserver) {
        if (!observers.contains(observer))
            observers += observer
    }

    /**
     * Observers run synchronously on the calling thread. An observer must not add or remove
     * observers here, or the list iterator throws ConcurrentModificationException.
     */
    protected fun notifyObservers(hasAd: Boolean) {
        for (observer in observers)
            observer.onStateChanged(hasAd)
    }

    /**
     * 创建一个条目视图。
     *
     * @see bindView
     * @param parent 父视图
     * @param viewType 视图类型
     * @return 条目视图
     */
    abstract fun createView(parent: ViewGroup, viewType: Int): View

    /**
     * 返回指定位置的条目的类型
     *
     * @param position 条目位置，从0开始
     * @return 条目类型
     */
    open fun getItemViewType(position: Int) = 0

    /**
     * 为该广告条目类型绑定数据或作其它处理
     *
     * @param view 视图
     * @param position 条目位置，从0开始
     */
    abstract fun bindView(view: View, position: Int)

    /**
     * 合并广告
     *
     * @param newData 新数据
     */
    abstract fun mergeAds(newData: List<AdData>)

    abstract fun getCount(): Int

    /**
     * 使用指定的广告替换该适配器中的数据
     *
     * @param adData 新广告
     */
    abstract fun setAds(adData: List<AdData>)

    /**
     * 加载首个广告
     */
    abstract fun loadFirstAd(view: View?)

    /**
     * 获取广告
     * @param position 广告位置，从0开始
     */
    abstract fun getAd (position: Int): AdData?
}
