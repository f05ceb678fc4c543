/*
 * Holds recommendations for a detail screen: an optional second car, related topics and related
 * cars. Each is null when absent.
 */
package com.dratetia.libraries.clinfo.model

import com.dratetia.libraries.clinfo.model.info.EmptyInfoTopic

data class DetailRecommendModel(
    val second_car: SecondCarModel? = null,
    val relevant_topic: List<EmptyInfoTopic>? = null,
    val relevant_car: List<RelevantCarModel>? = null
) {
    override fun toString(): String {
        return "CIDetailRecommendModel(second_car=$second_car, relevant_topic=$relevant_topic, relevant_car=$relevant_car)"
    }
}
