package com.dratetia.libries.clvideolist.model

import com.dratetia.libraries.clcommunity.model.dratetia.ReplyAction
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * 帖子点赞状态数据
 */
data class PostStatusModel(
    val admire: ReplyToMeModel? = null,
    val action: ReplyAction? = null
)
