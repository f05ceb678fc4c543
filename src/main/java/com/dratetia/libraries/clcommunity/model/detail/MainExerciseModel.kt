/*
 * Groups a titled, typed list of activity entries decoded from JSON under the activity key.
 */
package com.dratetia.libraries.clcommunity.model.detail

import com.google.gson.annotations.SerializedName

data class MainExerciseModel(
    @SerializedName("activity")
    val activity: List<ActivityItem>?,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: Int = 0
)
