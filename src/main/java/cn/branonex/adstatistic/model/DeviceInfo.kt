/*
 * Carries one device's OS, identifier strings and user agent; every field may be null.
 */
package cn.branonex.adstatistic.model

data class DeviceInfo(
        val os: String?,
        val imei: String?,
        val idfa: String?,
        val oaid: String?,
        val openUDID: String?,
        val userAgent: String?,
        val androidId: String?
)
