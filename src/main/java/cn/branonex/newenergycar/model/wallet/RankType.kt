package cn.branonex.newenergycar.model.wallet

/**
 * Rank is an Int defaulting to 0, but value stays a plain string.
 */
data class RankType(
        val rank: Int = 0, //排名
        val car_name: String = "", //车名
        val tag_text: String = "", //标签
        val value: String = ""  //值
)
