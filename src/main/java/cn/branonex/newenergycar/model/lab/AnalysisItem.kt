/*
 * Holds one analysis entry as strings, each defaulting to empty.
 */
package cn.branonex.newenergycar.model.lab

data class AnalysisItem(
    val link: String = "",
    val img: String = "",
    val title: String = "",
    val time: String = "",
    val sub_title: String = "",
    val tag_text: String = "",//标签类型名
) {
    /**
     * Output is labelled LabAnalysis, not the class name.
     */
    override fun toString(): String {
        return "LabAnalysis(link=$link, img=$img, title=$title, time=$time, sub_title=$sub_title, tag_text=$tag_text)"
    }
}
