/*
 * Describes one energy gain or spend entry; every field is a string defaulting to empty.
 */
package cn.branonex.newenergycar.model.wallet

data class EnergyDetail (
    /**
     * uid.
     */
    val uid: String = "",

    /**
     * 能量值.
     */
    val energy: String = "",

    /**
     * 能量值获得或者消耗详情描述.
     */
    val title: String = "",

    /**
     * 产生能量值的时间
     */
    val ctime: String = ""
)
