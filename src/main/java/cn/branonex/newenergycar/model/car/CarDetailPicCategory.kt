package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

/**
 * Same shape as CarDetailPicCategoryItem, but Id is a String and Page is absent.
 */
data class CarDetailPicCategory(
    @SerializedName("List") val list: List<CarDetailPicItem>?,
    @SerializedName("Id") val id: String = "",
    @SerializedName("Count") val count: Int = 0,
    @SerializedName("Name") val name: String = ""
)
