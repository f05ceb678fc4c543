/*
 * Links a reply model to its user and the user it answers.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * toUser and isAuth can be changed after construction; isAuth starts false.
 */
open class ReplyUser(open val model: ReplyToMeModel, open val user: UserInfo?,
                     open var toUser: UserInfo?,
                    open var isAuth: Boolean = false)
