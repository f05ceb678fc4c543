package cn.branonex.adstatistic.model

/**
 * <pre>
 * desc   :上报信息实体类
 * </pre>
 */
data class BaseInfo(
    // 当前版本号
    val appVersion: String?,
    // 当前网络
    val netWork: String?,
    val device: String?,
    val screen: String?,
    val lat: String?,
    val lng: String?,
    val cityCode: String?
)
