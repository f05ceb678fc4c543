/*
 * Holds title, source and tag link text; only time can be reassigned after construction.
 */
package com.dratetia.libraries.clinfo.model

data class ClInfoWebTitleModel(
    val title: String?,
    var time: String?,
    val src: String?,
    val tag: String?,
    val tagUrl: String?
)
