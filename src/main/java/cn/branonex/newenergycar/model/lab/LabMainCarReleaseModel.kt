/*
 * Immutable record of five strings and one Int, all with defaults.
 */
package cn.branonex.newenergycar.model.lab

data class LabMainCarReleaseModel(
    val id: String = "",
    val image: String = "",
    val link: String = "",
    val state: String = "",
    val car_name: String = "",
    val is_finish: Int = 0
)
