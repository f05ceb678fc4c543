/*
 * Holds one ad slot's description as parsed from JSON. It covers the zone, type, creative URLs and
 * size, the click target, reporting settings, text and an optional supplier object. Two pairs of
 * fields, imgUrl and imgURL and openUrl and openURL, are separate fields bound to keys that differ
 * only in case, so either one of a pair may be filled while the other stays null.
 */
package com.dratetia.support.ad.model

import com.google.gson.annotations.SerializedName

class AdInfo {

    /**
     * 广告ID
     */
    @SerializedName("zoneid")
    var zoneId: Int? = null
        /**
         * A private setter means only this class or Gson's reflective field writes can assign the
         * value. Every other caller can only read it.
         */
        private set

    /**
     * 广告类型
     */
    var type: String? = null
        private set

    var status: Int? = null
        private set

    /**
     * Read from the JSON key ad_source_mark rather than the property name.
     */
    @SerializedName("ad_source_mark")
    var sourceMark: String? = null
        private set

    var userAgent: String? = null
        private set

    /**
     * 图片广告地址
     */
    var imgUrl: String? = null
        private set

    /**
     * 图片广告地址
     */
    var imgURL: String? = null
        private set

    var videoURL: String? = null
        private set

    /**
     * 图片广告地址
     */
    var iconImgURL: String? = null
        private set

    var imgType: Int? = null
        private set

    var imgWidth: Int? = null
        private set

    var imgHeight: Int? = null
        private set

    /**
     * 图片广告链接
     */
    var openUrl: String? = null
        private set

    /**
     * 图片广告链接
     */
    var openURL: String? = null
        private set

    var openURLType: String? = null
        private set

    var jscript2: String? = null
        private set


    /**
     * 展示上报域名
     */
    var showURL: String? = null
        private set

    /**
     * 展示上报百分比
     */
    var reportShowPercent: String? = null
        private set

    /**
     * 广告标题
     */
    var title: String? = null
        private set

    var key: String? = null
        private set

    /**
     * 广告详情
     */
    var message: String? = null
        private set

    /**
     * 广告name
     */
    var name: String? = null
        private set

    /**
     * 广告文字
     */
    var text: String? = null
        private set

    /**
     * 自定义对象
     */
    var supplierAdvert: SupplierAdvert? = null
        private set

    /**
     * Unlike most fields, sdkResponse and sdkResponse2 have public setters, so callers can attach
     * SDK results after parsing.
     */
    var sdkResponse: SdkAdInfo? = null

    var sdkResponse2: List<SdkAdInfo>? = null

    var hookHeaders: String? = null
        private set
}
