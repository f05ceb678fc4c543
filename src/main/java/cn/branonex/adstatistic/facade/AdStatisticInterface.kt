/*
 * The contract the facade delegates to: event tracking, loading today's ad id config, key lookup
 * and upload.
 */
package cn.branonex.adstatistic.facade

import cn.branonex.adstatistic.model.AdEventType

/**
 * <pre>
 * desc   :对外接口
 * </pre>
 */
interface AdStatisticInterface {

    /**
     * 事件埋点
     */
    fun trackEvent(type: AdEventType, posId: String?)

    /**
     * 初始化今日所拥有的广告id
     */
    fun loadTodayAdJson()

    fun getKeyValue(key: String): String

    fun flush()
}
