/*
 * Bundles six immutable strings describing a chosen car type, and data-class equality compares all
 * six.
 */
package cn.branonex.newenergycar.event

/**
 * 品牌名称,车系id, 车系名称, 年款, 车型名称,车型id
 */
data class CarTypeSelectEvent(val brandName: String, val seriesId: String,val seriesName: String,val year: String, val carTypeName: String, val carTypeId: String) {
    /**
     * Prints every field by name, in constructor order.
     */
    override fun toString(): String {
        return "CarTypeSelectEvent(brandName=$brandName, seriesId=$seriesId, seriesName=$seriesName, year=$year, carTypeName=$carTypeName, carTypeId=$carTypeId)"
    }
}
