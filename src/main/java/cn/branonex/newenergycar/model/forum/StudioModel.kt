package cn.branonex.newenergycar.model.forum

/**
 * 说明:工作室模型
 */
data class StudioModel(val id: String = "",
                       val name: String = "",
                       val link: String = "")
