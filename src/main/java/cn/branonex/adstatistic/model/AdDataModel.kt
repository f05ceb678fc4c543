package cn.branonex.adstatistic.model

import com.google.gson.JsonObject

/**
 * <pre>
 * desc   :下发的广告实体类
 * </pre>
 */
data class AdDataModel(
    val day: Int?,
    val allConfig: List<AdDataModel>?,
    val keys: JsonObject?,
)
