/*
 * Wraps Gson-parsed JSON whose list key holds car series models, alongside a pos value kept as a
 * string.
 */
package cn.branonex.newenergycar.model.browsing

import cn.branonex.newenergycar.model.car.CarTypeSeriesModel
import com.google.gson.annotations.SerializedName

data class FavoriteCar(
        @SerializedName("list") var dataList: List<CarTypeSeriesModel>?,
        @SerializedName("pos") var pos: String?) {
    override fun toString(): String {
        return "JsonFavoriteCarData(dataList=$dataList, pos=$pos)"
    }
}
