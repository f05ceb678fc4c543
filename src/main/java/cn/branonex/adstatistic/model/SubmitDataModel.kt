/*
 * Mutable holder grouping device, app and base info, an event list and a plan string; every field
 * starts null.
 */
package cn.branonex.adstatistic.model

class SubmitDataModel {
    // device parameters
    var device: DeviceInfo? = null
    // app parameters
    var app: AppInfo? = null
    var base: BaseInfo? = null
    var event: List<AnalyticsEvent>? = null
    var plan: String? = null
}
