package com.dratetia.libraries.clinfo.model.info

/**
 * 新版本头条banner栏
 *
 * @param banner    banner
 * @param items     功能
 * @param title     标题
 */
data class ClInfoNewBannerModel(
    val banner: List<BannerModel>?,
    val items: List<ToolsModel>?,
    val title: String?,
    val rec_type: String?
)
