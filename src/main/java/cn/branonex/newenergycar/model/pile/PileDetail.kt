/*
 * Holds one charging site's name, address, fast and slow pile counts as text, icon, id,
 * coordinates and distance, with a default for every field so any can be omitted.
 */
package cn.branonex.newenergycar.model.pile

/**
 * Distance defaults to -1 and is the only var, so it can be set after construction while the other
 * fields stay fixed.
 */
data class PileDetail (
    val station_name: String = "", //场地名称
    val station_address: String = "",    //场地地址
    val charge_fast_pile_num: String = "",    //直流桩数量
    val charge_slow_pile_num: String = "",    //交流桩数量
    val icon: String = "",
    val id: String = "",
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    var distance: Float = -1F                       //距离定位点距离
) {
    /**
     * Replaces the generated text with one labelled PileDetailModel that lists every field in
     * declaration order.
     */
    override fun toString(): String {
        return "PileDetailModel(station_name=$station_name, station_address=$station_address," +
                " charge_fast_pile_num=$charge_fast_pile_num, charge_slow_pile_num=$charge_slow_pile_num," +
                " icon=$icon, id=$id, longitude=$longitude, latitude=$latitude, distance=$distance)" +
                ""
    }
}
