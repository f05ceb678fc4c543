/*
 * Wraps a nullable list of MainIconModel entries that starts as null.
 */
package cn.branonex.newenergycar.model.main

data class MainIconResponse (
    var iconModels: List<MainIconModel>? = null
)
