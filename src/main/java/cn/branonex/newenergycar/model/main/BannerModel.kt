/*
 * Holds one banner entry as three strings, each defaulting to empty.
 */
package cn.branonex.newenergycar.model.main

data class BannerModel(
    val img: String = "",
    val link: String = "",
    val title: String = ""
)
