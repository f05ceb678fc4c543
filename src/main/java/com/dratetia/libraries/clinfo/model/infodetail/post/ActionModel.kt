/*
 * Carries fixed tid, pid and uid values, a mutable name and action code, and an optional
 * ReplyToMeModel.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

data class ActionModel(
    val tid: String,
    val pid: String,
    var name: String,
    var action: Int,
    val uid: String,
    val model: ReplyToMeModel? = null
)
