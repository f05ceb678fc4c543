package com.dratetia.support.clchelunhelper.model

import com.dratetia.libraries.clui.text.model.RichLinkModel
import com.google.gson.annotations.SerializedName

/**
 * Data-class equals, hashCode and toString cover only these properties, not those inherited from
 * TopicModel.
 */
data class ForumTopicModel(
        var at_friend: String? = null,
        var highlight: List<RichLinkModel>? = null,
        @SerializedName("new") var is_new: Int = 0,
        var ctime: String,
        var topic_status: Int = 0,
        var imgs: String,
        var tag: String,
        var tag_id: String,
        var if_new: Int = 0
) : TopicModel()
