/*
 * Holds a hot brand's id, name and logo, each nullable and mutable.
 */
package cn.branonex.newenergycar.model.car

data class CarTypeHotBrandModel (
        var id:String?,
        var name:String?,
        var logo:String?
)
