/*
 * Holds one brand entry for display. Gson reads spelling and name from the JSON keys "Spelling"
 * and "Name", while carModel keeps its own name as key.
 */
package cn.branonex.newenergycar.model.car

import cn.branonex.baojia.model.SerialSummary
import com.google.gson.annotations.SerializedName

data class CarTypeBrandShowModel(
    @SerializedName("Spelling")
    var spelling:String,
    @SerializedName("Name")
    val name:String,
    val carModel:SerialSummary
) {
}
