/*
 * Response whose paged list holds untyped items; @JsonAdapter makes Gson parse it through
 * ForumCommonModelTypeAdapter rather than by reflection.
 */
package com.dratetia.libraries.clcommunity.model.feature

import com.dratetia.libraries.clcommunity.model.GenericPagedList
import com.dratetia.libraries.clcommunity.model.intercept.ForumCommonModelTypeAdapter
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(ForumCommonModelTypeAdapter::class)
class ForumCommonModel : ApiResponse<GenericPagedList<Any>>()
