/*
 * Pairs a non-null content URL, empty by default, with nullable contentJs text.
 */
package com.dratetia.libraries.clinfo.model

data class ClInfoWebUrlModel(
     val contentUrl: String = "",
     val contentJs:String?
)
