/*
 * Wraps a non-null list of SecondCategoryModel entries; toString labels it
 * CLInfoSecondCategoryData.
 */
package com.dratetia.libraries.clinfo.model.info

data class SecondCategoryData(val categories: List<SecondCategoryModel>) {
    override fun toString(): String {
        return "CLInfoSecondCategoryData(categories=$categories)"
    }
}
