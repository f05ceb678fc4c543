package com.dratetia.libraries.clcommunity.util

/**
 * Reports a click under its report key, or, when the item has none (null or empty), through the
 * fallback that builds its own label.
 */
fun reportClick(reportKey: String?, report: (String) -> Unit, fallback: () -> Unit) {
    if (!reportKey.isNullOrEmpty()) {
        report(reportKey)
    } else {
        fallback()
    }
}
