/*
 * Holds one listed car as eleven string fields, and SecondCarModel collects these items in its
 * list. Every field defaults to an empty string, so an omitted value reads as empty, not null.
 */
package com.dratetia.libraries.clinfo.model

data class SecondCarItemModel(
        val partner_car_id: String = "",
        val partner_id: String = "",
        val title: String = "",
        val brand: String = "",
        val car_series: String = "",
        val licensed_date: String = "",
        val mileage: String = "",
        val price: String = "",
        val search_image_url: String = "",
        val city: String = "",
        val detail_link: String = ""
) {
    /**
     * Printed under the label CIDetailSecondCarItemModel, not the class name.
     */
    override fun toString(): String {
        return "CIDetailSecondCarItemModel(partner_car_id=$partner_car_id, partner_id=$partner_id, title=$title, brand=$brand, car_series=$car_series, licensed_date=$licensed_date, mileage=$mileage, price=$price, search_image_url=$search_image_url, city=$city, detail_link=$detail_link)"
    }
}
