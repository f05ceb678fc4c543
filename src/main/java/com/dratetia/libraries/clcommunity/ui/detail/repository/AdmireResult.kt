/*
 * Bundles a tid, a pid and an integer code into one immutable data-class value.
 */
package com.dratetia.libraries.clcommunity.ui.detail.repository

data class AdmireResult(
        val tid: String,
        val pid: String,
        val code: Int
)
