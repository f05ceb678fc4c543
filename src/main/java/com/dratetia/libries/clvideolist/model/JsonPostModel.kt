/*
 * Post response holding posts and users keyed by string, floor and answer lists, and a pos string.
 */
package com.dratetia.libries.clvideolist.model

import com.dratetia.libries.clvideolist.helper.InterceptPostModelTypeAdapter
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.google.gson.annotations.JsonAdapter

/**
 * Gson builds and writes this class through InterceptPostModelTypeAdapter, not by reflecting over
 * the constructor fields.
 */
@JsonAdapter(InterceptPostModelTypeAdapter::class)
class JsonPostModel(val post: Map<String, ReplyToMeModel>?,
                    val user: Map<String, UserInfo>?,
                    val floors: List<JsonPostFloors>?,
                    val answer: List<JsonPostFloors>?,
                    val pos: String?)
