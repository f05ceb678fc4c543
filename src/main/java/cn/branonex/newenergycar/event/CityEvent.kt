/*
 * Pairs a mutable city code and name, and equality compares both.
 */
package cn.branonex.newenergycar.event

data class CityEvent (var cityCode: String, var cityName: String){
    override fun toString(): String {
        return "CityEvent(cityCode=$cityCode, cityName=$cityName)"
    }
}
