/*
 * A topic together with an optional list of replies, a user map keyed by string and an optional
 * position string.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

data class TopicReplyModel(
        var post: List<ReplyToMeModel>?,
        var user: Map<String, UserProfile>?,
        var topic: TopicModel,
        val pos: String?
) {
    /**
     * The printed name is JsonReplyModel, which differs from the class name.
     */
    override fun toString(): String = "JsonReplyModel(post=$post, user=$user, topic=$topic, pos=$pos)"
}
