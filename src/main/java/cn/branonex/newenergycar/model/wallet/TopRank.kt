/*
 * Groups four separate ranking lists of RankType entries into one value.
 */
package cn.branonex.newenergycar.model.wallet

/**
 * Each list defaults to null, so a missing ranking is null rather than empty.
 */
data class TopRank(
    val life_type: List<RankType>? = null, //生活力排行
    val charge_type: List<RankType>? = null, //充电备案排行
    val speed_type: List<RankType>? = null, //充电速度排行
    val all_type: List<RankType>? = null //派车排行
)
