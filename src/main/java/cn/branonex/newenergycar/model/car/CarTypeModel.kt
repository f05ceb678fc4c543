/*
 * Describes one car model's specification as Gson reads it from JSON. Each property takes its
 * value from the snake_case key given in its @SerializedName. Every figure stays a String, so no
 * parsing happens here, and market_attribute is read as a nested MarketAttribute object.
 */
package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

/**
 * Six properties are nullable with no default, so a constructor call must pass them; the rest
 * default to empty strings. Plain and _str keys, such as horse_power and horse_power_str, fill
 * separate properties.
 */
data class CarTypeModel(
    @SerializedName("horse_power_str")
    val horsePowerStr: String = "",
    @SerializedName("fast_charge_time")
    val fastChargeTime: String?,
    @SerializedName("inhale_type")
    val inhaleType: String = "",
    @SerializedName("exhaust")
    val exhaust: String = "",
    @SerializedName("battery_warranty")
    val batteryWarranty: String?,
    @SerializedName("new_energy_type")
    val newEnergyType: String = "",
    @SerializedName("peak_power")
    val peakPower: String = "",
    @SerializedName("max_power_str")
    val maxPowerStr: String = "",
    @SerializedName("exhaust_str")
    val exhaustStr: String = "",
    @SerializedName("car_name")
    val carName: String = "",
    @SerializedName("gear_num")
    val gearNum: String = "",
    @SerializedName("max_power")
    val maxPower: String = "",
    @SerializedName("peak_power_str")
    val peakPowerStr: String = "",
    @SerializedName("horse_power")
    val horsePower: String = "",
    @SerializedName("add_press_type")
    val addPressType: String = "",
    @SerializedName("must_mileage_constant")
    val mustMileageConstant: String?,
    @SerializedName("normal_charge_time")
    val normalChargeTime: String?,
    @SerializedName("battery_capacity")
    val batteryCapacity: String?,
    @SerializedName("car_id")
    val carId: String = "",
    @SerializedName("trans_type")
    val transType: String = "",
    @SerializedName("market_attribute")
    val marketAttribute: MarketAttribute?
)
