package cn.branonex.newenergycar.model.wallet

/**
 *
 * @ description：日常任务
 *
 */
data class UserTask(
    val complete_num: Int = 0,//完成的次数
    val img: String = "",//图标
    val title: String = "",//标题
    val all_num: Int = 0,//每天总次数
    val info: String = "",//能源描述
    val link: String = "",//外链（若有）
    val link_text: String = "",
    val share_type: Int = 0,//分享类型
    val share_title: String = "",//分享标题
    val share_content: String = "",//分享内容
    val share_image: String = "",//分享图片
    val share_link: String = "",//分享链接
    val id: String = ""//id
)
