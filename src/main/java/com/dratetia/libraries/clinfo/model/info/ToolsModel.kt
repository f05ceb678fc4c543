package com.dratetia.libraries.clinfo.model.info

/**
 * 工具模型
 *
 * @param title 标题
 * @param link  链接
 * @param img   图片地址
 * @param report_key 上报key
 */
data class ToolsModel(
    val title: String?,
    val link: String?,
    val img: String?,
    val report_key: String?
)
