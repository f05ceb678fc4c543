/*
 * Holds one icon entry as five strings, each defaulting to empty.
 */
package cn.branonex.newenergycar.model.main

data class MainIconModel(
    val img: String = "",
    val link: String = "",
    val id: String = "",
    val position: String = "",
    val title: String = ""
)
