/*
 * Wraps an optional list of forum groups; toString labels it CircleMyForumModel.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

data class CircleMyForumData(var data: List<ForumGroupItem>? = null) {

    override fun toString(): String = "CircleMyForumModel(data=$data)"
}
