/*
 * A reply with its users as in ReplyWithUsers, plus a back-reference to the PostModel2 that owns
 * it, a bottom flag and a number.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class PostReply(override val model: ReplyToMeModel,
                val parent: PostModel2,
                override val user: UserProfile?,
                override var toUser: UserProfile?) : ReplyWithUsers(model, user, toUser) {

    /**
     * Stays false when the four-argument constructor is used.
     */
    var bottom: Boolean = false
    /**
     * Stays 0 when the four-argument constructor is used.
     */
    var num: Int = 0

    /**
     * Runs the primary constructor first, then overwrites the bottom and num defaults.
     */
    constructor(model: ReplyToMeModel,
                parent: PostModel2,
                user: UserProfile?,
                toUser: UserProfile?,
                bottom: Boolean,
                num: Int) : this(model, parent, user, toUser) {
        this.bottom = bottom
        this.num = num
    }
}
