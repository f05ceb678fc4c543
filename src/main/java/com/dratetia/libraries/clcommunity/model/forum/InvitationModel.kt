/*
 * Holds a button link and its text, a title, and a body made of InvitationContentModel blocks,
 * each listing InvitationListModel entries.
 */
package com.dratetia.libraries.clcommunity.model.forum

data class InvitationModel(
        /**
         * 按钮的点击跳转链接
         */
        var btn_link: String? = null,
        /**
         * 按钮文案
         */
        var btn_text: String? = null,
        /**
         * 标题
         */
        var title: String? = null,
        /**
         * 正文
         */
        var content: List<InvitationContentModel>? = null
)
