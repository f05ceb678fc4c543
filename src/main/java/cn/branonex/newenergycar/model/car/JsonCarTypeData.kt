/*
 * Gson reads a car-series JSON object into JsonCarTypeData, taking capitalized keys and the "list"
 * array as CarTypeModel entries.
 */
package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

/**
 * 车型Json对象
 */
data class JsonCarTypeData(
        @SerializedName("AliasName")
        var aliasName: String?,
        @SerializedName("BrandName")
        var brandName: String?,
        @SerializedName("SerialID")
        var serialID: String?,
        @SerializedName("list")
        var carTypeList: List<CarTypeModel>?
) {
    /**
     * Every field is nullable, and nested list entries print through their own toString.
     */
    override fun toString(): String {
        return "JsonCarTypeData(aliasName=$aliasName, brandName=$brandName, serialID=$serialID, carTypeList=$carTypeList)"
    }
}
