/*
 * Carries a reply model together with a user string that may be null.
 */
package com.dratetia.support.clchelunhelper.event

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

data class AddReplyEvent(
    val model: ReplyToMeModel,
    val userStr: String?,
)
