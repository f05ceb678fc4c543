/*
 * One icon-and-title entry; both fields are nullable strings defaulting to null.
 */
package com.dratetia.libraries.clcommunity.model.forum

data class InvitationListModel(
        var icon: String? = null,
        var title: String? = null
)
