/*
 * Wraps a nullable tag list; equality compares its ClInfoTag entries by identity.
 */
package com.dratetia.libraries.clinfo.model

data class ClInfoTagsModel(val tags: List<ClInfoTag>? = null)
