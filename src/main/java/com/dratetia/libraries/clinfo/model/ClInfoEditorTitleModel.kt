/*
 * Immutable value holding title, time text and user, each possibly null.
 */
package com.dratetia.libraries.clinfo.model

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo

data class ClInfoEditorTitleModel(
    val title: String?,
    val time: String?,
    val user: ClInfoUserInfo?
)
