/*
 * Adds a city list read from the data key to the fields of the BaseResponse it extends.
 */
package cn.branonex.newenergycar.model.city

import cn.branonex.newenergycar.model.BaseResponse
import com.google.gson.annotations.SerializedName

data class CarRankInfo(
        @SerializedName("data") var dataList: List<City>?
) : BaseResponse() {
    override fun toString(): String {
        return "JsonHotCityData(dataList=$dataList)"
    }
}
