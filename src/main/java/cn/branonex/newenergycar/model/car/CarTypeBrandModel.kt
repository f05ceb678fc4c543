/*
 * Holds one brand read by Gson from the same keys as CarTypeBrandListModel, without the series
 * list.
 */
package cn.branonex.newenergycar.model.car

import com.google.gson.annotations.SerializedName

/**
 * Gson skips the transient group field, so it is never filled from JSON.
 */
data class CarTypeBrandModel(
        @Transient
        var group: String?,
        @SerializedName("Name")
        var name: String?,
        @SerializedName("Spelling")
        var spelling: String?,
        @SerializedName("CoverPhoto")
        var photo: String?,
        @SerializedName("MasterID")
        var id: String?
)
