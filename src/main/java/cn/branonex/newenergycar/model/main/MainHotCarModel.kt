/*
 * Pairs three string fields with a nullable CarInfoModel; SerializedName fixes each Gson key, and
 * carInfo has no default.
 */
package cn.branonex.newenergycar.model.main

import com.google.gson.annotations.SerializedName

data class MainHotCarModel (
    @SerializedName("link")
    val link: String = "",
    @SerializedName("city_code")
    val cityCode: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("carInfo")
    val carInfo: CarInfoModel?
)
