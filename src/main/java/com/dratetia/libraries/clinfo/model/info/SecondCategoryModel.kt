/*
 * Holds an optional id, logo and name, each defaulting to null; toString labels it
 * CLInfoSecondCategoryModel.
 */
package com.dratetia.libraries.clinfo.model.info

data class SecondCategoryModel(val id: String? = null, val logo: String? = null, val name: String? = null) {
    override fun toString(): String {
        return "CLInfoSecondCategoryModel(id=$id, logo=$logo, name=$name)"
    }
}
