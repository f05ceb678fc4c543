/*
 * Holds one brand with its cover photo, id and nested series groups, read by Gson from capitalized
 * keys and the snake_case series_list key.
 */
package cn.branonex.newenergycar.model.car

import cn.branonex.baojia.model.GroupListResponse

import com.google.gson.annotations.SerializedName

data class CarTypeBrandListModel(
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("Spelling")
    var spelling: String = "",
    @SerializedName("CoverPhoto")
    var photo: String?,
    @SerializedName("MasterID")
    var id: String?,
    @SerializedName("series_list")
    var seriesList: List<GroupListResponse.CarGroup>?
)
