/*
 * Gson fills these fields from the keys named in each annotation; yearVersion and header are null
 * when their keys are absent, so callers must check them before use.
 */
package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

data class CarDetailModel(
    @SerializedName("is_favorite")
    val isFavorite: Boolean = false,
    @SerializedName("year_version")
    val yearVersion: List<CarTypeModel>?,
    @SerializedName("serial_id")
    val serialId: Long = 0,
    @SerializedName("header")
    val header: Header2?,
    @SerializedName("model")
    val model: String = "",
    @SerializedName("brand")
    val brand: String = ""
)
