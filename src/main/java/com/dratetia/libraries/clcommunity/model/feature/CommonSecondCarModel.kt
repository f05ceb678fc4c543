/*
 * Standalone item with an image, text, info and a link; it does not inherit BaseFeatureModel, so
 * it declares its own content and link.
 */
package com.dratetia.libraries.clcommunity.model.feature

data class CommonSecondCarModel(
        var img: String? = null,
        var content: String? = null,
        var info: String? = null,
        var link: String? = null,
) {
    override fun toString(): String {
        return "CommonSecondCarModel(img=$img, content=$content, info=$info, link=$link)"
    }
}
