/*
 * Wraps Gson-parsed JSON holding a city list under list and the server_updatetime value as uptime.
 */
package cn.branonex.newenergycar.model.city

import com.google.gson.annotations.SerializedName

data class AreaList(
        @SerializedName("list") var dataList: List<City>?,
        @SerializedName("server_updatetime") var uptime: String?) {
    override fun toString(): String {
        return "JsonCityData(dataList=$dataList, uptime=$uptime)"
    }
}
