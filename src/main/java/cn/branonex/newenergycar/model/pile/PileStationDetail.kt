/*
 * Holds a charging station's full details: supplier, name, address, images, charge, service and
 * parking fees, payment type, opening time, pile counts and coordinates. Unlike PileDetail, its
 * coordinates are strings and no field is mutable. Only imgs can be null.
 */
package cn.branonex.newenergycar.model.pile

/**
 * 充电站详细信息
 */
data class PileStationDetail(
    val id: String = "", //充电桩id
    val supplier: String = "",    //提供商
    val station_name: String = "",    //站点名称
    val station_address: String = "",    //站点地址
    val imgs: List<String>? = null,    //站点图片
    val charge_fee: String = "",    //充电费用
    val charge_service_fee: String = "",    //充电服务费
    val parking_fee: String = "",    //停车费
    val pay_type: String = "",    //支付方式
    val open_time: String = "",    //开放时间
    val charge_slow_pile_num: String = "",    //交流桩数量
    val charge_fast_pile_num: String = "",    //直流桩数量
    val icon: String = "",
    val longitude: String = "",
    val latitude: String = ""
) {

    /**
     * Replaces the generated text with one labelled PileStationDetailModel; imgs prints as the
     * list's own text, or as null when absent.
     */
    override fun toString(): String {
        return "PileStationDetailModel(id=$id, supplier=$supplier, station_name=$station_name," +
                " station_address=$station_address, imgs=$imgs, charge_fee=$charge_fee," +
                " charge_service_fee=$charge_service_fee, parking_fee=$parking_fee," +
                " pay_type=$pay_type, open_time=$open_time, charge_slow_pile_num=$charge_slow_pile_num," +
                " charge_fast_pile_num=$charge_fast_pile_num, icon=$icon, longitude=$longitude" +
                ", latitude=$latitude)"
    }
}
