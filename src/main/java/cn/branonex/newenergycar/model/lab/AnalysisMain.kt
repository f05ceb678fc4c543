/*
 * Pairs a nullable list of analysis entries with a link string.
 */
package cn.branonex.newenergycar.model.lab

data class AnalysisMain(
    var release: MutableList<AnalysisItem>? = null,//分析评测
    val self_car_link: String = "",
) {
    override fun toString(): String {
        return "LabAnalysisMain(release=$release, self_car_link=$self_car_link)"
    }
}
