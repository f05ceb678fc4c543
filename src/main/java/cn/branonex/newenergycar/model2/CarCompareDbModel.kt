/*
 * Holds a car type id, full name, optional series logo and two @Transient selection flags that
 * data-class equality still compares.
 */
package cn.branonex.newenergycar.model2

data class CarCompareDbModel(
    val carTypeId: String,
    val fullName: String,
    val carSeriesLogo: String? = null,
    @Transient
    var localCompareSelect: Boolean = false,
    @Transient
    var localDeleteSelect: Boolean = false
) {

    /**
     * Labels the flags isLocalCompareSelect and isLocalDeleteSelect, unlike their property names.
     */
    override fun toString(): String {
        return "CarCompareDbModel(carTypeId=$carTypeId, fullName=$fullName, carSeriesLogo=$carSeriesLogo, isLocalCompareSelect=$localCompareSelect, isLocalDeleteSelect=$localDeleteSelect)"
    }
}
