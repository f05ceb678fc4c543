/*
 * Wraps one City in a field Gson skips as transient.
 */
package cn.branonex.newenergycar.model.city

data class CityHeaderModel(
        @Transient var data: City
) {
    override fun toString(): String {
        return "LocationData(data=$data)"
    }
}
