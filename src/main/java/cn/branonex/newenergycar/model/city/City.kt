/*
 * Models one city that Gson reads from the id, city_code, name and py keys.
 */
package cn.branonex.newenergycar.model.city

import com.google.gson.annotations.SerializedName

data class City(
        @Transient var group: String? = null,
        @SerializedName("id") var id: String? = null,
        @SerializedName("city_code") var cityCode: String?,
        @SerializedName("name") var cityName: String?,
        @SerializedName("py") var py: String?) {
    override fun toString(): String {
        return "CityModel(group=$group, id=$id, cityCode=$cityCode, cityName=$cityName, py=$py)"
    }
}
