package cn.branonex.adstatistic.model

/**
 * <pre>
 * desc   :广告事件类型
 * </pre>
 */
enum class AdEventType(val value: String) {

    // 启动事件
    Startup("2"),

    // 广告展示
    Show("30"),
    // 广告点击
    Open("31");

}
