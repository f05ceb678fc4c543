/*
 * Pairs an integer type with a generic data payload as one recommendation entry.
 */
package com.dratetia.libraries.clcommunity.model.detail

import com.dratetia.libraries.clcommunity.model.intercept.InterceptRecommendModelGsonTypeAdapter
import com.google.gson.annotations.JsonAdapter

/**
 * Gson uses this adapter for the type instead of reflection, so that adapter decides how type and
 * data are read.
 */
@JsonAdapter(InterceptRecommendModelGsonTypeAdapter::class)
data class MainRecommendModel<T>(
    val type: Int = 0,
    val data: T
)
