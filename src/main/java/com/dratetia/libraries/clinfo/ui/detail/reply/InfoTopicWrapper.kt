/*
 * Holds an optional post detail payload together with a refresh flag, as one immutable value with
 * generated equality.
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import com.dratetia.libraries.clinfo.model.infodetail.post.PostDetailResponse

data class InfoTopicWrapper(
    val model: PostDetailResponse.PostDetailData?,
    val refresh: Boolean
)
