/*
 * Holds a mutable latitude, longitude and float range, each defaulting to zero.
 */
package cn.branonex.newenergycar.model.pile

data class PileLocation (
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    var range: Float = 0F
) {
    override fun toString(): String {
        return "PileLocationModel(lat=$lat, lon=$lon, range=$range)"
    }
}
