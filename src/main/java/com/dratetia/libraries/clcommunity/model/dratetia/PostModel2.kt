/*
 * Defines the shared, all-nullable post-response shape that subclasses may override.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.intercept.InterceptPostModelTypeAdapter
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.google.gson.annotations.JsonAdapter

/**
 * Gson builds and writes this type through the named adapter; not being a data class, equality is
 * by reference.
 */
@JsonAdapter(InterceptPostModelTypeAdapter::class)
open class PostModel2(
    open val post: Map<String, ReplyToMeModel>?,
    open val user: Map<String, UserInfo>?,
    open val floors: List<PostFloor>?,
    open val answer: List<PostFloor>?,
    open val pos: String?
) {

}
