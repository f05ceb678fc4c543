package com.dratetia.libraries.clinfo.model.info

/**
 * 左右滑动的标签
 */
data class ClInfoSelectTagModel(
    val name: String?,
    val id: String?,
    val if_default: String?
)
