package cn.branonex.newenergycar.model.forum

/**
 * 说明:论坛的配置信息
 */
data class ForumConfigModel(val fid: String,
                       val title: String,
                       val other_link: String,
                       val exchange_link: String,
                       val city: List<CityModel>)
