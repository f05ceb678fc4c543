package cn.branonex.newenergycar.model.forum

import cn.branonex.newenergycar.model.main.MainIconModel

/**
 * 车型分类-圆型入口位
 */
data class CarTypeIcon(

        var typeIcon: List<MainIconModel>? = null

)
