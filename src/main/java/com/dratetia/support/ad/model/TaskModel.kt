package com.dratetia.support.ad.model

/**
 * Answer of the oil-drop task endpoints: code 1 when the server took the task state, msg
 * otherwise; data is the task's state after the call.
 */
data class TaskModel(
    val code: Int? = null,
    val msg: String? = null,
    val data: TaskState? = null
) {
    data class TaskState(
        @com.google.gson.annotations.SerializedName("task_id") val taskId: String? = null,
        val status: Int? = null,
        val reward: Int? = null
    )
}
