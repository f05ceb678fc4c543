/*
 * Base reply record holding the reply model, its optional author and an optional addressed user
 * that can be reassigned later.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

open class ReplyWithUsers(
        open val model: ReplyToMeModel,
        open val user: UserProfile?,
        open var toUser: UserProfile?
)
