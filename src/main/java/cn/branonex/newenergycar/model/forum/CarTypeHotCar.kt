package cn.branonex.newenergycar.model.forum

import cn.branonex.newenergycar.model.main.MainHotCarModel

/**
 * 车型分类-热门车
 */
data class CarTypeHotCar(

        var hotCar: List<MainHotCarModel>? = null

)
