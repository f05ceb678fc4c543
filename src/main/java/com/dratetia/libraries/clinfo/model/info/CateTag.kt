package com.dratetia.libraries.clinfo.model.info

/**
 * 类别标签
 *
 * @param name      标签名称
 * @param jump_url  跳转地址
 */
data class CateTag(
    val name: String? = null,
    val jump_url: String? = null
)
