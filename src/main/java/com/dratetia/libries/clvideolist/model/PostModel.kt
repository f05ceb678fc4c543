package com.dratetia.libries.clvideolist.model

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * 回复一级评论
 */
open class PostModel(open val model: ReplyToMeModel, open val user: UserInfo?, open val list: MutableList<ReplyModel>, open var num: Int?, var isAuth: Boolean = false)
