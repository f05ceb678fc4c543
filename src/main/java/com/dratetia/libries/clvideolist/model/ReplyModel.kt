/*
 * Second-level reply that links back to its parent first-level comment and passes model, user and
 * toUser on to BaseReplyModel.
 */
package com.dratetia.libries.clvideolist.model

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * 回复二级评论
 */
open class ReplyModel(override val model: ReplyToMeModel, open val parent: PostModel, override val user: UserInfo?, override var toUser: UserInfo?, override var isAuth: Boolean = false)
    : BaseReplyModel(model, user, toUser) {
    /**
     * Secondary constructor also sets bottom and num, which otherwise stay false and 0.
     */
    constructor(
        model: ReplyToMeModel,
        parent: PostModel,
        user: UserInfo?,
        toUser: UserInfo?,
        bottom: Boolean,
        num: Int,
        isAuth: Boolean = false
    ) : this(model, parent, user, toUser, isAuth) {
        this.bottom = bottom
        this.num = num
    }

    var bottom: Boolean = false
    var num = 0
}
