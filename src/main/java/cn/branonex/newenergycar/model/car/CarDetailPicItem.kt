/*
 * Describes one picture by its URL and its low and high size values, read by Gson.
 */
package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

data class CarDetailPicItem(
    @SerializedName("LowSize") val lowSize: Int = 0,
    @SerializedName("HighSize") val highSize: Int = 0,
    @SerializedName("Url") val url: String = ""
)
