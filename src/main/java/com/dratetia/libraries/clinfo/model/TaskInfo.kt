/*
 * Describes a task with button, icon, prize and title, with every field defaulting to empty or
 * zero.
 */
package com.dratetia.libraries.clinfo.model

data class TaskInfo(
    val button_link: String = "",
    val button_text: String = "",
    val icon: String = "",
    val prize: String = "",
    val task_max_times: Int = 0,
    val title: String = ""
)
