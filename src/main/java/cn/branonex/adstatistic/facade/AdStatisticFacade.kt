/*
 * Routes every call to one lazily created AdStatisticInterface implementation. When statistics are
 * off, each call does nothing and getKeyValue returns an empty string.
 */
package cn.branonex.adstatistic.facade

import cn.branonex.adstatistic.AdStatistic
import cn.branonex.adstatistic.model.AdEventType

/**
 * <pre>
 * desc   :门面类
 * </pre>
 */
object AdStatisticFacade {
    // 统计功能开启时才创建实现
    private val adStatisticUtils: AdStatisticInterface? by lazy {
        // Evaluated once on first access, so later changes to AdStatistic.enabled are not seen.
        if (AdStatistic.enabled) AdStatisticImpl.createImpl() else null
    }

    /**
     * 统计点
     */
    fun trackEvent(type: AdEventType, posId: String?) {
        adStatisticUtils?.trackEvent(type, posId)
    }

    /**
     * 加载当天广告
     */
    fun loadTodayAdJson() {
        adStatisticUtils?.loadTodayAdJson()
    }

    /**
     * 获取对应key的广告信息
     */
    fun getKeyValue(key: String) = adStatisticUtils?.getKeyValue(key) ?: ""

    fun flush() {
        adStatisticUtils?.flush()
    }
}
