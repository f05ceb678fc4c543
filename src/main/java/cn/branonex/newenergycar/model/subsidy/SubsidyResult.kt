/*
 * Holds one car model's subsidy figures and prices, all kept as nullable strings.
 */
package cn.branonex.newenergycar.model.subsidy

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the SerializedName keys, so properties can be renamed freely; a key absent from the
 * JSON leaves its property null.
 */
data class SubsidyResult(

    @SerializedName("SerialName")
    var carSeriesName: String?,

    /**
     * 国家补贴
     */
    @SerializedName("countrySubsidy")
    var countrySubsidy: String?,

    /**
     * 城市补贴
     */
    @SerializedName("citySubsidy")
    var citySubsidy: String?,

    /**
     * 原价
     */
    @SerializedName("NowMsrp")
    var nowMsrp: String?,

    /**
     * 车型名称
     */
    @SerializedName("Name")
    var carTypeName: String?,

    /**
     * 补贴后价格
     */
    @SerializedName("lastPrice")
    var lastPrice: String?,

    /**
     * 补贴标签集合
     */
    @SerializedName("tag")
    var tagList: List<String>?
)
