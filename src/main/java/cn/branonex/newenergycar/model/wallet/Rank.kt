package cn.branonex.newenergycar.model.wallet

/**
 * 用户对应的排名
 */
data class Rank(

        val level: String = "",
        val name: String = "",
        val energy_value: Int = 0, //能量值
        val rank: Int = 0,
        val avatar: String = ""
)
