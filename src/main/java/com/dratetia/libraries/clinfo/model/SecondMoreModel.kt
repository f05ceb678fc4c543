/*
 * A title and link pair, both empty by default, held in SecondCarModel's more field.
 */
package com.dratetia.libraries.clinfo.model

data class SecondMoreModel(
        val title: String = "",
        val link: String = ""
) {
    override fun toString(): String {
        return "CIDetailSecondMoreModel(title=$title, link=$link)"
    }
}
