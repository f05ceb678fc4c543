package cn.branonex.newenergycar.model.wallet

/**
 * 能量排行
 */

data class EnergyRank(
        val user_rank: Rank? = null,

        val energy_rank: List<Rank>? = null

)
