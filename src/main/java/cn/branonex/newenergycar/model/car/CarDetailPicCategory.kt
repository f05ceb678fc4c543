package cn.branonex.newenergycar.model.car

/**
 * Same shape as CarDetailPicCategoryItem, but Id is a String and Page is absent.
 */
data class CarDetailPicCategory(
    val List: List<CarDetailPicItem>?,
    val Id: String = "",
    val Count: Int = 0,
    val Name: String = ""
)
