/*
 * Holds the ad module's settings: the application, the app name, suppliers for city code, token
 * and coordinates, a switch that filters all ads, callbacks for ad clicks and statistics, and the
 * virtual ad slot flag. It can be built directly or through Builder. Every lateinit field of
 * Builder must be assigned before build, which otherwise throws an uninitialized-property
 * exception.
 */
package com.dratetia.support.ad

import android.app.Application
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdContainer

typealias ClickAdAction = (AdContainer, AdData) -> Unit

typealias FilterAllAdFunc = () -> Boolean

typealias StatisticAction = (url: String, etag: String, channel: String, group: String) -> Unit

data class AdConfig(
    val application: Application,
    val appName: String,
    val cityCode: () -> String,
    val token: () -> String,
    val latitude: () -> String,
    val longitude: () -> String,
    val filterAllAd: FilterAllAdFunc,
    /**
     * 点击广告项的动作
     */
    val clickAdView: ClickAdAction,
    /**
     * 广告统计
     */
    val statistic: StatisticAction,
    /**
     * 是否开启虚拟广告位
     */
    val virtualAdEnabled: Boolean
) {

    private constructor(builder: Builder) : this(
        builder.application,
        builder.appName,
        builder.cityCode,
        builder.token,
        builder.latitude,
        builder.longitude,
        builder.filterAllAd,
        builder.clickAd,
        builder.statistic,
        builder.virtualAdEnabled
    )

    class Builder() {
        lateinit var application: Application
        lateinit var appName: String
        lateinit var cityCode: () -> String
        lateinit var token: () -> String
        lateinit var latitude: () -> String
        lateinit var longitude: () -> String
        // This is the only Builder field with a default, so virtual ad slots stay on unless it is
        // set to false.
        var virtualAdEnabled: Boolean = true
        lateinit var filterAllAd: FilterAllAdFunc
        lateinit var clickAd: ClickAdAction
        lateinit var statistic: StatisticAction

        fun build(): AdConfig {
            return AdConfig(this)
        }
    }

    companion object {}
}
