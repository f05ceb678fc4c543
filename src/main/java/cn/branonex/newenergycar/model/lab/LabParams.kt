package cn.branonex.newenergycar.model.lab

/**
 * 实验室实体类
 */
data class LabParams(
    val title: String = "",
    val rank_start:Float = 0f,
    val rank_weak:Float = 0f,
    val rank_general:Float = 0f,
    val rank_best:Float = 0f,
    val value: Float = 0f,
    val value_text:String = ""
)
