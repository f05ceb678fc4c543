/*
 * Gson maps a car's header JSON into Header2: normal and fast values, price, image info, battery,
 * mileage, acceleration and links. All fields are strings except imageCount and isEvaluate. Every
 * parameter has a default, so Kotlin emits a no-arg constructor, and keys missing from the JSON
 * stay empty or zero.
 */
package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

data class Header2(
    @SerializedName("normal")
    val normal: String = "",
    @SerializedName("fast")
    val fast: String = "",
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("price")
    val price: String = "",
    @SerializedName("image_count")
    val imageCount: Int = 0,
    @SerializedName("battery_warranty")
    val batteryWarranty: String = "",
    @SerializedName("battery_capacity")
    val batteryCapacity: String = "",
    @SerializedName("mileage")
    val mileage: String = "",
    val isEvaluate: Int = 0,
    val link: String = "",
    val forum_link: String = "",
    val accelerate_time: String = ""
) {
    /**
     * The log label reads "Header", not the class name.
     */
    override fun toString(): String {
        return "Header(normal=$normal, fast=$fast, imageUrl=$imageUrl, price=$price, imageCount=$imageCount, batteryWarranty=$batteryWarranty, batteryCapacity=$batteryCapacity, mileage=$mileage, isEvaluate=$isEvaluate, link=$link, forum_link=$forum_link, accelerate_time=$accelerate_time)"
    }
}
