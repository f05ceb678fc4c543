/*
 * Holds a list of reply posts, a user map, a topic and a pos string.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * The topic is the only field that cannot be null; post, user and topic are var, but pos is fixed
 * after construction.
 */
data class ReplyModel2(
    var post: List<ReplyToMeModel>?,
    var user: Map<String, UserInfo>?, var topic: ForumTopicModel,
    val pos: String?
) {

    override fun toString(): String {
        return "JsonReplyModel(post=$post, user=$user, topic=$topic, pos=$pos)"
    }
}
