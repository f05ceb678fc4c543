/*
 * Immutable record of four strings, each defaulted so it builds without arguments.
 */
package cn.branonex.newenergycar.model.lab

data class LabTopTenModel(
    val info_tid: String = "",
    val title: String = "",
    val img: String = "",
    val link: String = ""
)
