/*
 * Holds one related car entry as nine string fields. Each defaults to an empty string, so the
 * class can be built with no arguments.
 */
package com.dratetia.libraries.clinfo.model

data class RelevantCarModel(
        val forum_name: String = "",
        val forum_link: String = "",
        val DisplayName: String = "",
        val DrateTiaImage: String = "",
        val MinNowMsrp: String = "",
        val MaxNowMsrp: String = "",
        val get_car_link: String = "",
        val get_price_link: String = "",
        val guide_price: String = ""
) {
    /**
     * Replaces the generated text form, labelling output CIDetailRelevantCarModel rather than the
     * class name.
     */
    override fun toString(): String {
        return "CIDetailRelevantCarModel(forum_name=$forum_name, forum_link=$forum_link, DisplayName=$DisplayName, DrateTiaImage=$DrateTiaImage, MinNowMsrp=$MinNowMsrp, MaxNowMsrp=$MaxNowMsrp, get_car_link=$get_car_link, get_price_link=$get_price_link, guide_price=$guide_price)"
    }
}
