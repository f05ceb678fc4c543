/*
 * One selectable popup filter option: id, name, logo, plus a selection flag marked JVM-transient.
 */
package cn.branonex.newenergycar.model.car

/**
 * 弹窗 条件model
 */
data class ConditionModel(
        var id: String?,
        var name: String?,
        var logo: String?,
        @Transient
        var isSelected: Boolean = false
) {
    /**
     * Prints isSelected too, even though that field is transient.
     */
    override fun toString(): String {
        return "ConditionModel(id=$id, name=$name, logo=$logo, isSelected=$isSelected)"
    }
}
