package cn.branonex.newenergycar.model.addinfotags

/**
 * 标签数据
 */
data class TagInfo(val name: String?=null, val value:String?=null)
