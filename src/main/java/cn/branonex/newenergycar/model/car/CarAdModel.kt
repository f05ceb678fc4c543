/*
 * Holds one ad entry's image and link as plain strings.
 */
package cn.branonex.newenergycar.model.car

data class CarAdModel(
    val img: String = "",
    val link: String = ""
)
