/*
 * Pairs a title, which defaults to empty, with an optional ForumModel list; toString labels it
 * CircleMyForumItemModel.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

import com.dratetia.libraries.clcommunity.model.ForumModel

data class ForumGroupItem(
        val title: String = "",
        var forums: List<ForumModel>? = null) {

    override fun toString(): String = "CircleMyForumItemModel(title=$title, forums=$forums)"
}
