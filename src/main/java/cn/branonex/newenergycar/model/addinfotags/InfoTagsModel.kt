/*
 * Holds one question of the tag form and its options from "question_value"; currentTag is
 * @Transient, so Gson neither reads nor writes it.
 */
package cn.branonex.newenergycar.model.addinfotags

import com.google.gson.annotations.SerializedName

data class InfoTagsModel(
    @SerializedName("question_icon")
    val questionIcon: String? = null,
    @SerializedName("question_name")
    val questionName: String? = null,
    @SerializedName("question_field")
    val questionField: String? = null,
    @SerializedName("question_value")
    val questionValue: List<TagInfo>? = null,
    @Transient
    var currentTag: TagInfo? = null
)
