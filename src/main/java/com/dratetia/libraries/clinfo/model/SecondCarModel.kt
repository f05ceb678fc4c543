/*
 * Pairs a nullable list of SecondCarItemModel entries with an optional SecondMoreModel; both
 * default to null.
 */
package com.dratetia.libraries.clinfo.model

data class SecondCarModel(
        val list: List<SecondCarItemModel>? = null,
        val more: SecondMoreModel? = null
) {
    override fun toString(): String {
        return "CIDetailSecondCarModel(list=$list, more=$more)"
    }
}
