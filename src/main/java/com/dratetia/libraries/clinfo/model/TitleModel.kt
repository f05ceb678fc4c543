/*
 * Wraps one title string, empty by default, printed under the CIDetailTitleModel label.
 */
package com.dratetia.libraries.clinfo.model

data class TitleModel(
        val title: String = ""
) {
    override fun toString(): String {
        return "CIDetailTitleModel(title=$title)"
    }
}
