package cn.branonex.newenergycar.model.live

/**
 * 图片直播
 */
data class LiveImageModel(
    val image: List<String>? = null
) : LiveBaseModel()
