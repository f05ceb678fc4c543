package cn.branonex.newenergycar.model.live

/**
 * 视频直播
 */
data class LiveVideoModel(
    val video: String = ""
) : LiveBaseModel()
