package com.dratetia.libraries.clinfo.model.info

/**
 * 头条摘要信息
 */
open class InfoSummary {
    /**
     * 标题
     */
    var title: String? = null
    /**
     * 头条内容摘要
     */
    var content: String? = null
    /**
     * 资讯内容类型
     */
    var content_type: Int = 0
    /**
     * 原创作者
     */
    @Deprecated(message = "deprecated")
    val src_name: String? = null
    /**
     * 原文链接
     */
    var src_url: String? = null
    /**
     * 图片列表
     */
    var imgs: List<String>? = null
    /**
     * 展示形式
     */
    var show_type: Int = 0

    /**
     * 图片数量
     */
    var imgs_count: Int = 0
    /**
     * 浏览量
     */
    var pv: String? = null
    /**
     * 帖子数
     */
    var posts: Int = 0
}
