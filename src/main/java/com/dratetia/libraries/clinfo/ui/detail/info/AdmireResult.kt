/*
 * Carries the outcome of an admire or unadmire request for one post.
 */
package com.dratetia.libraries.clinfo.ui.detail.info

data class AdmireResult(
        val tid: String?,
        val pid: String?,
        val code: Int
)
