package cn.branonex.newenergycar.model.car

data class CarDetailPicCategoryItem(
    val Page: String = "",
    val List: List<CarDetailPicItem>?,
    val Id: Int = 0,
    val Count: Int = 0,
    val Name: String = ""
)
