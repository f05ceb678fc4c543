/*
 * Tag with an image, colors, a title, a link and an icon; textColor and icon are read-only and the
 * other fields are mutable. Colors are held as strings.
 */
package com.dratetia.libraries.clcommunity.model.feature

data class CommonTagModel(
        var img: String? = null,
        var background_color: String? = null,
        var title: String? = null,
        var link: String? = null,
        val textColor: String? = null,
        val icon: String? = null
) {
    override fun toString(): String {
        return "CommonTagModel(img=$img, background_color=$background_color, title=$title, link=$link, textColor=$textColor, icon=$icon)"
    }
}
