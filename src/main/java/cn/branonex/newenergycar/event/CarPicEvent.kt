/*
 * Carries optional, mutable color and car ids, both null by default.
 */
package cn.branonex.newenergycar.event

data class CarPicEvent(var colorId: String? = null, var carId: String? = null){
    override fun toString(): String {
        return "CarPicEvent(colorId=$colorId, carId=$carId)"
    }
}
