package cn.branonex.newenergycar.model.addinfotags

import com.google.gson.annotations.SerializedName

/**
 * 标签model
 */
data class AddInfoTagsModel(
    @SerializedName("tip_icon")
    val tipIcon: String? = null,
    /*提示语*/
    val tip: String? = null,
    val remark: String? = null,
    @SerializedName("question_title")
    val questionTitle: String? = null,
    @SerializedName("question_list")
    val questionList: List<InfoTagsModel>? = null
)
