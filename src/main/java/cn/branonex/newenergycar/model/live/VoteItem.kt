package cn.branonex.newenergycar.model.live

/**
 * 选择项
 */
data class VoteItem(
    var oid: String = "",
    var is_select: Boolean = false,
    val vote_percentage: Double = 0.0,
    val vote_num: Int = 0,
    val content: String = "",
)
