package com.dratetia.libries.clvideolist.model

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * Reply To Me Model
 */
open class BaseReplyModel(
        open val model: ReplyToMeModel,
        open val user: UserInfo?,
        open var toUser: UserInfo?,
        open var isAuth: Boolean = false
)
