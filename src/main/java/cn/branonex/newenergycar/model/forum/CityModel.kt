package cn.branonex.newenergycar.model.forum

/**
 * 城市信息
 */
data class CityModel(
        val code: String,
        val name: String
)
