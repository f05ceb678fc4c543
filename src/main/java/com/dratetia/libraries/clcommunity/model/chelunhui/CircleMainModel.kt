/*
 * Value holder whose id, title and type all have defaults, so it can be built with no arguments.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

data class CircleMainModel(
        val id: String = "",
        val title: String = "",
        val type: Int = 0
)
