/*
 * Wraps an optional list of recommended topics, which defaults to null.
 */
package com.dratetia.libraries.clinfo.model.info

data class DetailRecommendModel(val list: List<EmptyInfoTopic>? = null)
