/*
 * Gathers one car's title, image, rating, pros and cons with nullable lists of parameters, user
 * comments, analysis entries and timeline events.
 */
package cn.branonex.newenergycar.model.lab

data class CarCenterItem(
    val title: String = "",
    val img: String = "",
    val rate: Int = 0,//总评分
    val advantage: String = "",
    val disadvantage: String = "",
    var params: MutableList<LabParams>? = null,
    var comment: MutableList<UserComment>? = null,
    val analysis_all_link: String = "",
    var analysis: MutableList<AnalysisItem>? = null,// 分析评测
    var timeline: MutableList<LabTimeLine>? = null,
) {
    /**
     * Null lists print as null.
     */
    override fun toString(): String {
        return "LabCarCenter(title=$title, img=$img, rate=$rate, advantage=$advantage, disadvantage=$disadvantage, params=$params, comment=$comment, analysis_all_link=$analysis_all_link, analysis=$analysis, timeline=$timeline)"
    }
}
