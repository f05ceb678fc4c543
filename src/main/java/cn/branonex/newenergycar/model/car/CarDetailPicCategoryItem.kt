/*
 * Describes one picture category with its page value, read by Gson from capitalized JSON keys.
 */
package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

/**
 * Id parses as an Int here, and list stays null if the List key is missing.
 */
data class CarDetailPicCategoryItem(
    @SerializedName("Page") val page: String = "",
    @SerializedName("List") val list: List<CarDetailPicItem>?,
    @SerializedName("Id") val id: Int = 0,
    @SerializedName("Count") val count: Int = 0,
    @SerializedName("Name") val name: String = ""
)
