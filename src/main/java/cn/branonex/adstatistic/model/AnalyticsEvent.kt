package cn.branonex.adstatistic.model

/**
 * <pre>
 * desc   :广告事件点实体
 * </pre>
 */
data class AnalyticsEvent(
    val type: String?,
    val posId: String?,
    val createTime: String?,
)
