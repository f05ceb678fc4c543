/*
 * Groups analysis entries under a URL; the list starts null and is reassignable.
 */
package cn.branonex.newenergycar.model.lab

data class AnalysisSummary(
    var url: String = "",
    var anaysisses: MutableList<AnalysisItem>? = null
) {
    override fun toString(): String {
        return "LabAnalysiss(url=$url, anaysisses=$anaysisses)"
    }
}
