package com.dratetia.libraries.clinfo.model

/**
 * One row of the article detail list: the article rendered to HTML, shown in a web view.
 */
data class HtmlItem(val html: String)
