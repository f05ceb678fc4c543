/*
 * Intercepted post data that adds an optional Operate to the post, user, floor and position fields
 * it passes up to InterceptPostModel.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.google.gson.annotations.JsonAdapter

/**
 * Gson reads and writes this class with its own named adapter, not the one declared on
 * InterceptPostModel.
 */
@JsonAdapter(value = InterceptHotPostModelTypeAdapter::class)
class HotPostInterceptModel(
        override val post: Map<String, ReplyToMeModel>?,
        override val user: Map<String, UserProfile>?,
        override val floors: List<PostFloor>?,
        val operate: Operate?,
        override val pos: String?,
) : InterceptPostModel(post, user, floors, pos)
