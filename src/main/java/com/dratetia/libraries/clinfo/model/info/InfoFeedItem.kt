package com.dratetia.libraries.clinfo.model.info

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo
import com.google.gson.annotations.SerializedName

/**
 * 信息流中的item对象
 */
open class InfoFeedItem(

    var info_tid: String? = null, //帖子id

    @Transient
    var isRead: Boolean = false,//是否已经阅读

    var tid: String? = null,

    /**
     * 视频
     */
    var video: List<Video>? = null,
    /**
     * 文章创建时间
     */
    var ctime: String? = null,

    /**
     * 标签
     */
    var cate_tag: CateTag? = null,

    /**
     * 可评论
     */
    var show_comment: Int = 1,

    /**
     * 是否置顶
     */
    @SerializedName(value = "is_top")
    val isTop: Int = 0,


    /**
     * 标题类型
     */
    var title_type: String? = null,

    /**
     * 点击后上报key
     */
    @SerializedName("click_key")
    val clickKey: String? = null,

    var user: ClInfoUserInfo? = null,

    /**
     * 上报key
     */
    @SerializedName("report_key")
    val reportKeyAll: String? = null,

    /**
     * 用户
     */
    val users: List<ClInfoUserInfo>? = null,

    /**
     * 显示类型
     */
    @SerializedName("display_type")
    val displayType: Int? = null,
    /**
     * 点赞数
     */
    var admires: Int = 0,
    /**
     * 用户是否点过赞
     */
    var is_admire: Int = 0,
    /**
     * 分类
     */
    val classify: Int = 0,
    val link: String? = null,
    val url: String? = null

) : InfoSummary()
