/*
 * Holds four car fields as strings, each defaulting to empty.
 */
package cn.branonex.newenergycar.model.main

data class CarInfoModel (
    val image: String = "",
    val alias_name: String = "",
    val id: String = "",
    val tag: String = ""
)
