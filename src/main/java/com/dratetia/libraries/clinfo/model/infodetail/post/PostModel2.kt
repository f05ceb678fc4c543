/*
 * A post model with its optional author, the mutable list of replies shown under it and a
 * reassignable optional number.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

data class PostModel2(
        val model: ReplyToMeModel,
        val user: UserProfile?,
        val list: MutableList<PostReply>,
        var num: Int?,
) {
    /**
     * The printed name is PostModel, not PostModel2, and the output includes every reply in the
     * list.
     */
    override fun toString(): String = "PostModel(model=$model, user=$user, list=$list, num=$num)"
}
