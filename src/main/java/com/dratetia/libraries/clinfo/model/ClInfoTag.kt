/*
 * Not a data class, so two tags are equal only when identical; every field defaults to null.
 */
package com.dratetia.libraries.clinfo.model

class ClInfoTag(
    val text: String? = null,
    val link: String? = null,
    val pic: String? = null
)
