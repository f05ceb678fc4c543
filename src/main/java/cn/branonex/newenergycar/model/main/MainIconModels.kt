package cn.branonex.newenergycar.model.main

/**
 * iconModels defaults to null, which callers must treat separately from an empty list.
 */
data class MainIconModels (
    var iconModels: List<MainIconModel>? = null
)
