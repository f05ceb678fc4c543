/*
 * Record of four strings plus isFirst, the only field reassignable after construction.
 */
package cn.branonex.newenergycar.model.lab

data class LabTimeLine(
    var isFirst: Boolean = false,
    val title: String = "",
    val time: String = "",
    val img: String = "",
    val link: String = ""
)
