/*
 * Gson fills MarketAttribute with a model's market data: year, subsidy, sale status and prices,
 * all as strings.
 */
package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-arg constructor, so keys missing from
 * the JSON stay empty strings.
 */
data class MarketAttribute(
        @SerializedName("year")
        val year: String = "",
        @SerializedName("subsidy")
        val subsidy: String = "",
        @SerializedName("sale_status")
        val saleStatus: String = "",
        @SerializedName("official_refer_price")
        val officialReferPrice: String = "",
        @SerializedName("subsidy_price")
        val subsidyPrice: String = ""
)
