/*
 * Holds a post response with a nullable operate entry, on top of every field inherited from
 * PostModel2.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.intercept.InterceptHotPostModelTypeAdapter
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.google.gson.annotations.JsonAdapter

/**
 * Gson takes the adapter named here for this type, not the one declared on PostModel2.
 */
@JsonAdapter(InterceptHotPostModelTypeAdapter::class)
class HotPostModel(override val post: Map<String, ReplyToMeModel>?,
                   override val user: Map<String, UserInfo>?,
                   override val floors: List<PostFloor>?,
                   override val answer: List<PostFloor>?,
                   /**
                    * 运营位
                    */
                   val operate: Operate?,
                   override val pos: String?)
    : PostModel2(post, user, floors, answer, pos)
