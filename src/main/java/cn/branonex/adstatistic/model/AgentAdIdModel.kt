package cn.branonex.adstatistic.model

import com.google.gson.JsonObject

/**
 * <pre>
 * desc   :中介传递的广告id
 * </pre>
 */
data class AgentAdIdModel(
    var keys: JsonObject?
)
