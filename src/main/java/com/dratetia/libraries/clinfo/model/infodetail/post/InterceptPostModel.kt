/*
 * Nullable post, user, floor and position data, with posts and users keyed by string, open so
 * subclasses can override each property.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.google.gson.annotations.JsonAdapter

/**
 * Gson builds and writes this type through the named adapter rather than by field reflection.
 */
@JsonAdapter(value = CIInterceptPostModelTypeAdapter::class)
open class InterceptPostModel(
        open val post: Map<String, ReplyToMeModel>?,
        open val user: Map<String, UserProfile>?,
        open val floors: List<PostFloor>?,
        open val pos: String?,
)
