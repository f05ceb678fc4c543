/*
 * Holds an optional ForumModel list and an optional pos string; toString labels it
 * CircleSubForumSeriesModel.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

import com.dratetia.libraries.clcommunity.model.ForumModel

data class SubForumSeries(
        var forum: List<ForumModel>? = null,
        var pos: String? = null
) {

    override fun toString(): String = "CircleSubForumSeriesModel(forum=$forum, pos=$pos)"
}
