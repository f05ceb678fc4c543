package cn.branonex.newenergycar.model.car

/**
 * Url defaults to empty; LowSize and HighSize default to 0.
 */
data class CarDetailPicItem(
    val LowSize: Int = 0,
    val HighSize: Int = 0,
    val Url: String = ""
)
