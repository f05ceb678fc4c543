/*
 * Title and info text paired with an extra container such as OperateExtra.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

data class ReplyTitle(
        // 标题
        var title: String,
        // 文字信息
        var info: String,
        // 类型，附带额外数据
        var type: ExtraContainer<*>
)
