/*
 * Describes one car type or series record that Gson fills from JSON, with each snake_case key
 * bound to a camelCase property through @SerializedName. Prices, charge times, battery details,
 * status and the ctime and mtime values are kept as nullable strings. Only the mileage constant,
 * lowest subsidy price and subsidy are floats.
 */
package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality, hashCode and copy cover every property. coverImage and the three
 * float fields have Kotlin defaults, so a Kotlin caller may omit them, while every other property
 * must be passed, even as null.
 */
data class CarTypeSeriesModel(
     @SerializedName("id")
     var id: String?,
     @SerializedName("brand_id")
     var brandId: String?,
     @SerializedName("series_id")
     var seriesId: String?,
     @SerializedName("brand_name")
     var brandName: String?,
     @SerializedName("name")
     var name: String?,
     @SerializedName("display_name")
     var displayName: String?,
     @SerializedName("image")
     var image: String?,
     @SerializedName("cover_image")
     var coverImage: String = "",
     @SerializedName("min_now_msrp")
     var minNowMsrp: String?,
     @SerializedName("max_now_msrp")
     var maxNowMsrp: String?,
     @SerializedName("must_mileage_constant")
     var mustMileageConstant: Float = 0f,
     @SerializedName("model_level")
     var modelLevel: String?,
     @SerializedName("type")
     var type: String?,
     @SerializedName("fast_chargetime")
     var fastChargetime: String?,
     @SerializedName("normal_chargetime")
     var normalChargetime: String?,
     @SerializedName("battery_capacity")
     var batteryCapacity: String?,
     @SerializedName("battery_warranty")
     var batteryWarranty: String?,
     @SerializedName("status")
     var status: String?,
     @SerializedName("ctime")
     var ctime: String?,
     @SerializedName("mtime")
     var mtime: String?,
     @SerializedName("subsidy_price_range")
     var subsidyPriceRange: String?,
     @SerializedName("lowest_subsidy_price")
     var lowestSubsidyPrice: Float = 0f,
     @SerializedName("subsidy")
     var subsidy: Float = 0f,
     @SerializedName("type_name")
     var typeName: String?
)
