/*
 * Mutable holder of a pos string and a list of ForumModel.
 */
package com.dratetia.libraries.clcommunity.model.forum

import com.dratetia.libraries.clcommunity.model.ForumModel

data class CircleForumModel(
        var pos: String? = null,
        var forum: List<ForumModel>? = null
)
