/*
 * Bundles a tid, a pid and an integer code with an optional TakeAnswerModel and an optional
 * message string.
 */
package com.dratetia.libraries.clcommunity.ui.detail.repository

import com.dratetia.libraries.clcommunity.model.forum.TakeAnswerModel

data class AdoptResult(
        val tid: String,
        val pid: String,
        val code: Int,
        val data: TakeAnswerModel?,
        val msg: String?
)
