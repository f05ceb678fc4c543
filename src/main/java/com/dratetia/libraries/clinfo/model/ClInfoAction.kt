/*
 * Bundles an info item with an optional list, renderer and editor title; only type can be
 * reassigned.
 */
package com.dratetia.libraries.clinfo.model

import com.dratetia.libraries.clinfo.utils.ArticleRenderer

data class ClInfoAction(
    var type: Int,
    val info: InfoItem,
    val list: List<Any>? = null,
    val templateResolver: ArticleRenderer? = null,
    val titleModel: ClInfoEditorTitleModel? = null
)
