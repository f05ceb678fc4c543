/*
 * Wraps a response: an optional numeric code and optional AdDataModel payload.
 */
package cn.branonex.adstatistic.model

data class ResultDataModel(
        val code: Int?,
        val data: AdDataModel?
)
