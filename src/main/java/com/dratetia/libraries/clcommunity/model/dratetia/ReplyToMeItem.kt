/*
 * Reply list item that ties a ReplyToMeModel to its parent ReplyItem and the users involved, built
 * on ReplyUser. The primary constructor sets the model, parent, users and isAuth; the secondary
 * one also sets bottom, num and isMyQuote.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

open class ReplyToMeItem(override val model: ReplyToMeModel,
                    open val parent: ReplyItem,
                    override val user: UserInfo?,
                    override var toUser: UserInfo?,
                    override var isAuth: Boolean = false)
    : ReplyUser(model, user, toUser) {

    var bottom: Boolean = false
    var num: Int = 0
    var isMyQuote: Boolean = false

    /**
     * Calls the primary constructor first, so isAuth is set there before the three extra fields
     * are assigned.
     */
    constructor(model: ReplyToMeModel,
                parent: ReplyItem,
                user: UserInfo?,
                toUser: UserInfo?,
                bottom: Boolean,
                num: Int,
                isMyQuote: Boolean = false,
                isAuth: Boolean = false) : this(model, parent, user, toUser, isAuth) {
        this.bottom = bottom
        this.num = num
        this.isMyQuote = isMyQuote
    }
}
