/*
 * Settings for the library. Build them directly, or through Builder, whose channel, city and
 * coordinate fields are suppliers called once when build runs, so later changes in their sources
 * are not seen.
 */
package cn.branonex.adstatistic

import android.app.Application

data class AdStatisticConfig(val application: Application,
                             val defaultAdConfig: String,
                             val appChannel: String?,
                             val cityCode: String?,
                             val latitude: String?,
                             val longitude: String?
) {
    // The builder's suppliers are evaluated once, when the config is built
    private constructor (builder: Builder) : this(
        builder.application,
        builder.defaultAdConfig,
        builder.appChannel(),
        builder.cityCode(),
        builder.latitude(),
        builder.longitude())

    /**
     * Every lateinit property must be set before build. Reading one that was never assigned throws
     * UninitializedPropertyAccessException.
     */
    class Builder {
        lateinit var application: Application
        lateinit var defaultAdConfig: String
        lateinit var appChannel: () -> String?
        lateinit var cityCode: () -> String?
        lateinit var latitude: () -> String?
        lateinit var longitude: () -> String?
        fun build(): AdStatisticConfig {
            return AdStatisticConfig(this)
        }
    }

    companion object
}
