package cn.branonex.adstatistic.model

/**
 * <pre>
 * desc   :包信息
 * </pre>
 */
data class AppInfo(
    // 包信息
    val bundle: String?,
)
