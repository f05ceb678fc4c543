package cn.branonex.newenergycar.model.wallet

/**
 *
 * @ description:用户能源值
 *
 */
data class UserEnergyModel(
    val energy_level: String = "",//能源等级
    val energy_full_num: Float = 0f,//能量饱和值（系统机制）
    val next_level: String = "",//下一等级
    val level: Int = 0,//等级
    val detail_url: String = "",//明细链接地址（远程化）
    val topic_num: Int = -1,//帖子数量
    val reply_num: Int = -1,//回复数量
    val focus_num: Int = -1,//关注数量
    val fans_num: Int = -1,//粉丝数量
    val available_energy: Int = 0,//可用能源值
    val rank: Int = 0,//排名
    val exchange_link: String = "",//能源兑换地址（远程）
    val mileage: Float = 0f //可命名的公里数
)
