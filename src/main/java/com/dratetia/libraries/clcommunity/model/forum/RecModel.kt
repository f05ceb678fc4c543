/*
 * Pairs a rec_type code with its decoded payload; ForumRecModelTypeAdapter builds it from JSON.
 */
package com.dratetia.libraries.clcommunity.model.forum

import com.dratetia.libraries.clcommunity.model.intercept.ForumRecModelTypeAdapter
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(ForumRecModelTypeAdapter::class)
class RecModel<T>(val recType: Int, val data: T)
