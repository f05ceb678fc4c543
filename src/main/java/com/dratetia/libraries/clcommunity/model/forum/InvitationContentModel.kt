/*
 * Groups InvitationListModel entries under one optional sub_title string.
 */
package com.dratetia.libraries.clcommunity.model.forum

data class InvitationContentModel(
        var list: List<InvitationListModel>? = null,
        var sub_title: String? = null
)
